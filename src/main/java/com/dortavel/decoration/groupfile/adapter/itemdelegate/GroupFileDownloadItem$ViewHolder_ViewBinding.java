/*
 * Looks up the six views of a download list row by resource id and stores them in the given view
 * holder's fields, then sets those fields back to null in unbind. The constructor does every
 * lookup at once, and unbind works only once because it clears target.
 */
package com.dortavel.decoration.groupfile.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupFileDownloadItem$ViewHolder_ViewBinding<T extends GroupFileDownloadItem.ViewHolder> implements Unbinder {
  protected T target;

  public GroupFileDownloadItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here when the
    // holder is built, not later when a row is filled.
    target.ivFileImg = Utils.findRequiredViewAsType(source, R.id.iv_file_img, "field 'ivFileImg'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileInfo = Utils.findRequiredViewAsType(source, R.id.tv_file_info, "field 'tvFileInfo'", TextView.class);
    target.tvFileFrom = Utils.findRequiredViewAsType(source, R.id.tv_file_from, "field 'tvFileFrom'", TextView.class);
    target.tvFileDate = Utils.findRequiredViewAsType(source, R.id.tv_file_date, "field 'tvFileDate'", TextView.class);
    target.llytMsg = Utils.findRequiredViewAsType(source, R.id.llyt_msg, "field 'llytMsg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFileImg = null;
    target.tvFileName = null;
    target.tvFileInfo = null;
    target.tvFileFrom = null;
    target.tvFileDate = null;
    target.llytMsg = null;

    this.target = null;
  }
}
