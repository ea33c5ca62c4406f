/*
 * Wires a HomeActivity's tab host and publish image into its fields, and sends publish taps to
 * onClickPublish. The constructor needs a view tree that holds both ids. unbind clears the fields,
 * removes the listener and drops the target, so a second call throws.
 */
package com.dortavel.decoration.homepage.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can still remove the click listener after target.mIvPublish has been set
   * to null.
   */
  private View viewPublish;

  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFthHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mFthHost'", FragmentTabHost.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both uses, so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.iv_home_publish, "field 'mIvPublish' and method 'onClickPublish'");
    target.mIvPublish = Utils.castView(view, R.id.iv_home_publish, "field 'mIvPublish'", ImageView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPublish(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFthHost = null;
    target.mIvPublish = null;

    viewPublish.setOnClickListener(null);
    viewPublish = null;

    this.target = null;
  }
}
