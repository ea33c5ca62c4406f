/*
 * Binds CommunityCategoryActivity's back and search buttons, title, tab strip, pager and empty
 * view from a root view. Both buttons send clicks through debouncing listeners to the activity's
 * single onClick, which tells them apart by view id. unbind nulls every bound field, detaches both
 * listeners and clears the target, so a second unbind throws.
 */
package com.dortavel.decoration.circle.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class CommunityCategoryActivity_ViewBinding<T extends CommunityCategoryActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewIvSearch;

  public CommunityCategoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The clickable views are kept in fields so unbind can detach their listeners later.
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabClassification = Utils.findRequiredViewAsType(source, R.id.tab_classification, "field 'tabClassification'", SlidingTabLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared; calling unbind again is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.tabClassification = null;
    target.vpList = null;
    target.viewEmpty = null;

    // Detaching the listeners drops their references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;

    this.target = null;
  }
}
