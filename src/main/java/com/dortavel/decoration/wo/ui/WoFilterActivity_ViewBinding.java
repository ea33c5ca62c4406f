/*
 * Connects WoFilterActivity's fields to views found by id in the given source view, and routes
 * clicks on the back icon, the clear text and the confirm text to onClickView. ButterKnife.bind
 * creates this binding. unbind then nulls every field and detaches the three listeners, and a
 * second unbind throws.
 */
package com.dortavel.decoration.wo.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WoFilterActivity_ViewBinding<T extends WoFilterActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the three clickable views so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View viewIvWoFilter;

  private View viewTvWoFilterClear;

  private View viewTvWoFilterConfirm;

  public WoFilterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks the
    // id. The same view then serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.iv_wo_filter, "field 'mIvWoFilter' and method 'onClickView'");
    target.mIvWoFilter = Utils.castView(view, R.id.iv_wo_filter, "field 'mIvWoFilter'", ImageView.class);
    viewIvWoFilter = view;
    // The debouncing listener filters out rapid repeat clicks before calling onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvWoTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_title, "field 'mTvWoTitle'", TextView.class);
    target.mIvWoSearch = Utils.findRequiredViewAsType(source, R.id.iv_wo_search, "field 'mIvWoSearch'", ImageView.class);
    target.mRclvWoFilterSelected = Utils.findRequiredViewAsType(source, R.id.rclv_wo_filter_selected, "field 'mRclvWoFilterSelected'", RecyclerView.class);
    target.mRclvWoFilterSelectCategory = Utils.findRequiredViewAsType(source, R.id.rclv_wo_filter_select_category, "field 'mRclvWoFilterSelectCategory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_wo_filter_clear, "field 'mTvWoFilterClear' and method 'onClickView'");
    target.mTvWoFilterClear = Utils.castView(view, R.id.tv_wo_filter_clear, "field 'mTvWoFilterClear'", TextView.class);
    viewTvWoFilterClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wo_filter_confirm, "field 'mTvWoFilterConfirm' and method 'onClickView'");
    target.mTvWoFilterConfirm = Utils.castView(view, R.id.tv_wo_filter_confirm, "field 'mTvWoFilterConfirm'", TextView.class);
    viewTvWoFilterConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The divider is stored as a plain View, so no cast is needed.
    target.mViewWoFilterDivider = Utils.findRequiredView(source, R.id.view_wo_filter_divider, "field 'mViewWoFilterDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvWoFilter = null;
    target.mTvWoTitle = null;
    target.mIvWoSearch = null;
    target.mRclvWoFilterSelected = null;
    target.mRclvWoFilterSelectCategory = null;
    target.mTvWoFilterClear = null;
    target.mTvWoFilterConfirm = null;
    target.mViewWoFilterDivider = null;

    // Removes each listener so the views no longer call back into the activity.
    viewIvWoFilter.setOnClickListener(null);
    viewIvWoFilter = null;
    viewTvWoFilterClear.setOnClickListener(null);
    viewTvWoFilterClear = null;
    viewTvWoFilterConfirm.setOnClickListener(null);
    viewTvWoFilterConfirm = null;

    this.target = null;
  }
}
