/*
 * Binds the fragment's ListView and LoadingView by id, then clears them. The constructor looks up
 * both views in the inflated layout and assigns them to the target's fields; unbind nulls those
 * fields and drops the target.
 */
package com.dortavel.decoration.groupfile.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class GroupFileDownloadFragment_ViewBinding<T extends GroupFileDownloadFragment> implements Unbinder {
  protected T target;

  public GroupFileDownloadFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvDownload = Utils.findRequiredViewAsType(source, R.id.lv_download, "field 'lvDownload'", ListView.class);
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Since the first call nulls target, a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvDownload = null;
    target.lvLoadView = null;

    this.target = null;
  }
}
