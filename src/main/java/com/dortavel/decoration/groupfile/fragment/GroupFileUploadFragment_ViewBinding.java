/*
 * Generated ButterKnife binder: its constructor finds the list and loading views by id in the
 * inflated layout and assigns them to the fragment's fields, failing if either is missing or has
 * the wrong type.
 */
package com.dortavel.decoration.groupfile.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

public class GroupFileUploadFragment_ViewBinding<T extends GroupFileUploadFragment> implements Unbinder {
  protected T target;

  public GroupFileUploadFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rclyUpload = Utils.findRequiredViewAsType(source, R.id.rcly_upload, "field 'rclyUpload'", ListView.class);
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rclyUpload = null;
    target.lvLoadView = null;

    this.target = null;
  }
}
