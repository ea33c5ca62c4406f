/*
 * Binds SettingsActivity's back button, title and list views from a source view into the
 * activity's fields, and sends back-button clicks to onBackClick through a debouncing listener.
 * unbind undoes this: it nulls the fields, detaches the click listener and clears target, so
 * calling unbind a second time throws IllegalStateException.
 */
package com.dortavel.decoration.user.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  private View backView;

  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_ith_back, "field 'mBackTv' and method 'onBackClick'");
    target.mBackTv = Utils.castView(view, R.id.iv_ith_back, "field 'mBackTv'", ImageView.class);
    // The view is kept so unbind can remove its click listener after the activity field is nulled.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'mTitleTv'", TextView.class);
    target.mInfoRv = Utils.findRequiredViewAsType(source, R.id.rv_as_info, "field 'mInfoRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackTv = null;
    target.mTitleTv = null;
    target.mInfoRv = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
