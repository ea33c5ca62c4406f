/*
 * Connects AreaCityActivity to its layout by storing the title and city list in the activity's
 * fields and sending taps on the back image to onBackClick. The back image itself gets no field.
 * unbind clears both fields and the listener, and it throws if called twice.
 */
package com.dortavel.decoration.user.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AreaCityActivity_ViewBinding<T extends AreaCityActivity> implements Unbinder {
  protected T target;

  /**
   * Back image, held only here so unbind can remove its listener.
   */
  private View view2131690036;

  public AreaCityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'mTitleTv'", TextView.class);
    target.mCityRv = Utils.findRequiredViewAsType(source, R.id.rv_aac_city, "field 'mCityRv'", RecyclerView.class);
    // Throws with a message naming onBackClick when the layout has no back image, and debounces
    // rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.iv_ith_back, "method 'onBackClick'");
    view2131690036 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mCityRv = null;

    view2131690036.setOnClickListener(null);
    view2131690036 = null;

    this.target = null;
  }
}
