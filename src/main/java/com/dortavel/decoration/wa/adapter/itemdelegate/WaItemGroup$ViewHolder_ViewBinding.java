/*
 * Sets and clears the four view fields of a WaItemGroup.ViewHolder. The constructor looks each one
 * up in the row by id and stores it in the holder, and unbind nulls them and the holder reference,
 * so a second unbind throws.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.FixedRatioImageView;

public class WaItemGroup$ViewHolder_ViewBinding<T extends WaItemGroup.ViewHolder> implements Unbinder {
  protected T target;

  public WaItemGroup$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivGroupImage = Utils.findRequiredViewAsType(source, R.id.iv_group_image, "field 'ivGroupImage'", FixedRatioImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // viewBottomLine is a plain View, so no class check is applied to it.
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGroupImage = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.viewBottomLine = null;

    this.target = null;
  }
}
