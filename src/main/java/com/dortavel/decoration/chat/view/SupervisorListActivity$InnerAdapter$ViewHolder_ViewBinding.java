/*
 * Binds the views of one supervisor list row to the holder's fields and routes taps on the chat
 * button to the holder's onClickChat. The constructor looks up each required view under the row's
 * source view by id and assigns it into the target holder. It keeps the chat view in a field so
 * unbind can detach its listener. unbind clears every field it set and the stored target, so a
 * second call throws.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class SupervisorListActivity$InnerAdapter$ViewHolder_ViewBinding<T extends SupervisorListActivity.InnerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener put on the chat view; it is the same view
   * assigned to mTvChat.
   */
  private View chatView;

  public SupervisorListActivity$InnerAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvWorkExp = Utils.findRequiredViewAsType(source, R.id.tv_work_exp, "field 'mTvWorkExp'", TextView.class);
    target.mTvWorkPrice = Utils.findRequiredViewAsType(source, R.id.tv_work_price, "field 'mTvWorkPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'mTvChat' and method 'onClickChat'");
    target.mTvChat = Utils.castView(view, R.id.tv_chat, "field 'mTvChat'", TextView.class);
    chatView = view;
    // ButterKnife's debouncing listener; its doClick forwards the tap to the holder's onClickChat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChat();
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check makes a repeated unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeader = null;
    target.mTvName = null;
    target.mTvWorkExp = null;
    target.mTvWorkPrice = null;
    target.mTvChat = null;
    target.mTvDesc = null;

    chatView.setOnClickListener(null);
    chatView = null;

    this.target = null;
  }
}
