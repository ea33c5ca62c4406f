/*
 * Connects WoCaseFragment's three view fields to views found by id in its inflated layout, and
 * clears them again on unbind. The constructor fails at once through findRequiredViewAsType if a
 * view is missing or of the wrong type. unbind may run only once, because a second call throws
 * IllegalStateException.
 */
package com.dortavel.decoration.wo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class WoCaseFragment_ViewBinding<T extends WoCaseFragment> implements Unbinder {
  protected T target;

  public WoCaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRclyWo = Utils.findRequiredViewAsType(source, R.id.rcly_wo, "field 'mRclyWo'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mRclvWoFilterList = Utils.findRequiredViewAsType(source, R.id.rclv_wo_filter_list, "field 'mRclvWoFilterList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null releases the fragment's references to the view tree.
    target.mRclyWo = null;
    target.mLoadingView = null;
    target.mRclvWoFilterList = null;

    this.target = null;
  }
}
