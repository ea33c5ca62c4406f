/*
 * Connects GroupPositionSearchActivity's annotated fields to views in its layout and forwards
 * clicks to its OnClick method. The constructor looks up each view by id in source, casts it to
 * the field's type and stores it in the target. The three clickable views also get a click
 * listener and are kept in private fields, so unbind can detach the listeners and null every
 * reference. After unbind the binding cannot be used again.
 */
package com.dortavel.decoration.group.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class GroupPositionSearchActivity_ViewBinding<T extends GroupPositionSearchActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the next two fields serve the
   * same purpose.
   */
  private View ivBackView;

  private View llytSearchClickView;

  private View tvSearchCancelView;

  public GroupPositionSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the layout lacks the id or
    // the view has another type, so the activity never receives a missing view.
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, then calls the activity's
    // shared OnClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", CommonTabLayout.class);
    view = Utils.findRequiredView(source, R.id.llyt_search_click, "field 'llytSearchClick' and method 'OnClick'");
    target.llytSearchClick = Utils.castView(view, R.id.llyt_search_click, "field 'llytSearchClick'", LinearLayout.class);
    llytSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'OnClick'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    tvSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llytSearchInput = Utils.findRequiredViewAsType(source, R.id.llyt_search_input, "field 'llytSearchInput'", LinearLayout.class);
    target.llytSearch = Utils.findRequiredViewAsType(source, R.id.llyt_search, "field 'llytSearch'", LinearLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    target.llSearchInfo = Utils.findRequiredViewAsType(source, R.id.ll_search_info, "field 'llSearchInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvLoadView = null;
    target.ivBack = null;
    target.stlTab = null;
    target.llytSearchClick = null;
    target.etSearch = null;
    target.tvSearchCancel = null;
    target.llytSearchInput = null;
    target.llytSearch = null;
    target.vpList = null;
    target.llSearchInfo = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llytSearchClickView.setOnClickListener(null);
    llytSearchClickView = null;
    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;

    this.target = null;
  }
}
