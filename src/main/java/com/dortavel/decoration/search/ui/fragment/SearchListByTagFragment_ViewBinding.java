/*
 * Connects SearchListByTagFragment to its layout: the constructor assigns the list, empty view and
 * tag label from the inflated tree by id, and unbind sets those fields back to null. The fragment
 * binds in onCreateView and unbinds in onDestroyView.
 */
package com.dortavel.decoration.search.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class SearchListByTagFragment_ViewBinding<T extends SearchListByTagFragment> implements Unbinder {
  protected T target;

  public SearchListByTagFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvTagData = Utils.findRequiredViewAsType(source, R.id.rv_tag_data, "field 'rvTagData'", XRecyclerView.class);
    target.lvEmpty = Utils.findRequiredViewAsType(source, R.id.lv_empty, "field 'lvEmpty'", LoadingView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice without binding again throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTagData = null;
    target.lvEmpty = null;
    target.tvTag = null;

    this.target = null;
  }
}
