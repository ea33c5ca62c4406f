/*
 * Binds WaFragment's five view fields from a root view when the binding is built, and sets them
 * back to null on unbind, so the fragment keeps no views once its layout is gone. Each lookup
 * fails at once if the id is missing or the view has another type.
 */
package com.dortavel.decoration.wa.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.wa.utils.SignCheckView;
import com.dortavel.decoration.widget.PullZoomRecyclerView;

/**
 * Fills WaFragment's five view fields; WaFragment sets its own click listeners. A second unbind()
 * throws.
 */
public class WaFragment_ViewBinding<T extends WaFragment> implements Unbinder {
  protected T target;

  public WaFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the error that is raised when this view cannot be
    // bound.
    target.ivHomePageSign = Utils.findRequiredViewAsType(source, R.id.iv_home_page_sign, "field 'ivHomePageSign'", ImageView.class);
    target.ivHomePageSearch = Utils.findRequiredViewAsType(source, R.id.iv_home_page_search, "field 'ivHomePageSearch'", ImageView.class);
    target.ivHomePageReport = Utils.findRequiredViewAsType(source, R.id.iv_home_page_report, "field 'ivHomePageReport'", ImageView.class);
    target.ivHomePageMarkView = Utils.findRequiredViewAsType(source, R.id.iv_home_page_mark_view, "field 'ivHomePageMarkView'", SignCheckView.class);
    target.rclyWa = Utils.findRequiredViewAsType(source, R.id.rcly_wa, "field 'rclyWa'", PullZoomRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: unbind sets it to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHomePageSign = null;
    target.ivHomePageSearch = null;
    target.ivHomePageReport = null;
    target.ivHomePageMarkView = null;
    target.rclyWa = null;

    this.target = null;
  }
}
