/*
 * Connects AddressEditActivity to its inflated layout. It looks up the back image, action text,
 * list and title by id and stores them in the activity's fields. Taps on the back image call
 * onBackClick, and taps on the action text call onSaveClick. unbind reverses all of this by
 * clearing the fields and listeners, and it can run only once.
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

public class AddressEditActivity_ViewBinding<T extends AddressEditActivity> implements Unbinder {
  protected T target;

  /**
   * Back image, kept so unbind can detach its listener.
   */
  private View view2131690325;

  /**
   * Action text, kept so unbind can detach its listener.
   */
  private View view2131690327;

  public AddressEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description, naming both the field and the method, when the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.iv_itah_back, "field 'mBackTv' and method 'onBackClick'");
    target.mBackTv = Utils.castView(view, R.id.iv_itah_back, "field 'mBackTv'", ImageView.class);
    view2131690325 = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap does not finish or save
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_itah_action, "field 'mActionTv' and method 'onSaveClick'");
    target.mActionTv = Utils.castView(view, R.id.tv_itah_action, "field 'mActionTv'", TextView.class);
    view2131690327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    target.mInfoRv = Utils.findRequiredViewAsType(source, R.id.rv_aea_info, "field 'mInfoRv'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_itah_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackTv = null;
    target.mActionTv = null;
    target.mInfoRv = null;
    target.mTitleTv = null;

    view2131690325.setOnClickListener(null);
    view2131690325 = null;
    view2131690327.setOnClickListener(null);
    view2131690327 = null;

    this.target = null;
  }
}
