/*
 * Looks up the four header views of a HeaderItemDelegate.ViewHolder by resource id and assigns
 * them to its fields, then nulls them on unbind. Each lookup requires the view to exist with the
 * given class. The quoted field name is used only in the error raised when it does not.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class HeaderItemDelegate$ViewHolder_ViewBinding<T extends HeaderItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public HeaderItemDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFlHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fl_header_container, "field 'mFlHeaderContainer'", FrameLayout.class);
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
    target.mIvRefreshProgress = Utils.findRequiredViewAsType(source, R.id.iv_refresh_progress, "field 'mIvRefreshProgress'", ImageView.class);
    target.ivCenterImage = Utils.findRequiredViewAsType(source, R.id.iv_center_image, "field 'ivCenterImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlHeaderContainer = null;
    target.mIvHeader = null;
    target.mIvRefreshProgress = null;
    target.ivCenterImage = null;

    // Clearing target last is what makes a second unbind call throw IllegalStateException.
    this.target = null;
  }
}
