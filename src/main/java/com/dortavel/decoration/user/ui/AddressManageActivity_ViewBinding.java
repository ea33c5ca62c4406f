/*
 * Connects AddressManageActivity to its layout. It stores the back image, title, list and
 * placeholder in the activity's fields, sends back-image taps to onBackClick and sends taps on the
 * add row to addAddressClick. The add row gets a listener but no field. unbind clears the four
 * fields and both listeners, and it throws if called twice.
 */
package com.dortavel.decoration.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class AddressManageActivity_ViewBinding<T extends AddressManageActivity> implements Unbinder {
  protected T target;

  /**
   * Back image, kept so unbind can remove its listener.
   */
  private View view2131690036;

  /**
   * Add row, held only here because the activity has no field for it.
   */
  private View view2131689928;

  public AddressManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_ith_back, "field 'mBackIv' and method 'onBackClick'");
    target.mBackIv = Utils.castView(view, R.id.iv_ith_back, "field 'mBackIv'", ImageView.class);
    view2131690036 = view;
    // Debouncing drops a rapid second tap, so one quick double tap finishes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ith_title, "field 'mTitleTv'", TextView.class);
    target.mAddressRv = Utils.findRequiredViewAsType(source, R.id.rv_amma_info, "field 'mAddressRv'", XRecyclerView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.lv_ama_loadview, "field 'mLoadView'", LoadingView.class);
    // The description names only the method because no field is bound to this view; a missing id
    // throws with that text.
    view = Utils.findRequiredView(source, R.id.rlyt_ama_add, "method 'addAddressClick'");
    view2131689928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAddressClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackIv = null;
    target.mTitleTv = null;
    target.mAddressRv = null;
    target.mLoadView = null;

    view2131690036.setOnClickListener(null);
    view2131690036 = null;
    view2131689928.setOnClickListener(null);
    view2131689928 = null;

    this.target = null;
  }
}
