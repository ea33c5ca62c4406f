/*
 * Connects InteractiveMyAtFragment to its layout: the constructor finds the recycler and loading
 * views by id in the source view and sets the fragment's fields. unbind clears those fields and
 * then the target reference.
 */
package com.dortavel.decoration.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class InteractiveMyAtFragment_ViewBinding<T extends InteractiveMyAtFragment> implements Unbinder {
  protected T target;

  public InteractiveMyAtFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xrcvInteractive = Utils.findRequiredViewAsType(source, R.id.xrcv_interactive, "field 'xrcvInteractive'", XRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after target has been cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrcvInteractive = null;
    target.loadingView = null;

    this.target = null;
  }
}
