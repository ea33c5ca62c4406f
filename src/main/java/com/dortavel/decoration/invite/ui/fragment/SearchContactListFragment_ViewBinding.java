/*
 * Connects a SearchContactListFragment to its layout. The constructor finds the list and loading
 * views by id under the given root and stores them in the fragment's fields, and unbind nulls
 * those fields and the held fragment.
 */
package com.dortavel.decoration.invite.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class SearchContactListFragment_ViewBinding<T extends SearchContactListFragment> implements Unbinder {
  protected T target;

  public SearchContactListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.rv_fscl_contact, "field 'mSearchRv'", XRecyclerView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.lv_fscl_loading, "field 'mLoadView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchRv = null;
    target.mLoadView = null;

    this.target = null;
  }
}
