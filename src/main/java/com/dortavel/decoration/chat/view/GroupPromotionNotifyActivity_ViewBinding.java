/*
 * Binds the views of GroupPromotionNotifyActivity, including its xrcvGrouppromotionnotify list,
 * from the given source view and sends back-button taps to onViewClicked. Each lookup fails with a
 * descriptive error if the id is absent or has the wrong type. The back view is kept in viewIvBack
 * so unbind can remove its click listener. unbind then nulls every bound field and target, and
 * refuses a second call with IllegalStateException.
 */
package com.dortavel.decoration.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;

public class GroupPromotionNotifyActivity_ViewBinding<T extends GroupPromotionNotifyActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  public GroupPromotionNotifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.xrcvGrouppromotionnotify = Utils.findRequiredViewAsType(source, R.id.xrcv_grouppromotionnotify, "field 'xrcvGrouppromotionnotify'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.xrcvGrouppromotionnotify = null;

    // Removing the listener drops the view's reference to target, so the Activity is not held
    // after unbinding.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
