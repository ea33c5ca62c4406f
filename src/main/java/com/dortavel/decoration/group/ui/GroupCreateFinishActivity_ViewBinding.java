/*
 * Binds the back icon and title of GroupCreateFinishActivity by id, sending back-icon taps to the
 * screen's OnClick through a debouncing listener. unbind clears both fields and the listener, and
 * throws if called twice.
 */
package com.dortavel.decoration.group.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupCreateFinishActivity_ViewBinding<T extends GroupCreateFinishActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public GroupCreateFinishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The method named here is OnClick with a capital O, matching the target's method as written.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
