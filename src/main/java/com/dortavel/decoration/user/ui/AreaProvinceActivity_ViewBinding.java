/*
 * Connects AreaProvinceActivity's title text, province list and back button to views found under
 * source, and undoes those links in unbind. Each required lookup fails with an error naming the
 * field or method when the id is missing or the view has the wrong type. A back tap is forwarded
 * to the activity's onBackClick.
 */
package com.dortavel.decoration.user.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AreaProvinceActivity_ViewBinding<T extends AreaProvinceActivity> implements Unbinder {
  protected T target;

  private View backView;

  public AreaProvinceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'mTitleTv'", TextView.class);
    target.mProvinceRv = Utils.findRequiredViewAsType(source, R.id.rv_aap_province, "field 'mProvinceRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_ith_back, "method 'onBackClick'");
    backView = view;
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mProvinceRv = null;

    // Removing the listener stops the back view from holding a reference to the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
