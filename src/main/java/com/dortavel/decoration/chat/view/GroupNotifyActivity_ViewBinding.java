/*
 * Connects GroupNotifyActivity's fields to views in the given source view and routes back-button
 * clicks to onViewClicked. The constructor looks up each required id, casts it to the field's
 * type, and keeps the back view so unbind can detach its listener. unbind nulls every bound field
 * and that listener, then clears target, so a second call throws IllegalStateException.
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

public class GroupNotifyActivity_ViewBinding<T extends GroupNotifyActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  public GroupNotifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The text argument describes the field and method for the error raised when the id is missing
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.xrcvGroupnotify = Utils.findRequiredViewAsType(source, R.id.xrcv_groupnotify, "field 'xrcvGroupnotify'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.xrcvGroupnotify = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
