/*
 * Connects SearchGroupFragment's list and loading view fields to views in the inflated root, and
 * clears them on unbind.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class SearchGroupFragment_ViewBinding<T extends SearchGroupFragment> implements Unbinder {
  protected T target;

  /**
   * Looks up each id under source and casts it to the field type. A missing view fails here
   * instead of leaving a null field.
   */
  public SearchGroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.rv_fsg_group_result, "field 'mSearchRv'", XRecyclerView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.lv_fsg_loading, "field 'mLoadView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchRv = null;
    target.mLoadView = null;

    this.target = null;
  }
}
