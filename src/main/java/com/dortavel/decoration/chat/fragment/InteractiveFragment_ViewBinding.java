/*
 * Connects InteractiveFragment to its layout: the constructor looks up the recycler and loading
 * views by id in the source view and assigns them to the fragment's fields. unbind clears those
 * fields and the target reference.
 */
package com.dortavel.decoration.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class InteractiveFragment_ViewBinding<T extends InteractiveFragment> implements Unbinder {
  protected T target;

  public InteractiveFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xrcvInteractive = Utils.findRequiredViewAsType(source, R.id.xrcv_interactive, "field 'xrcvInteractive'", XRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrcvInteractive = null;
    target.loadingView = null;

    this.target = null;
  }
}
