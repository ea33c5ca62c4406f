/*
 * Looks up the eight views of a WaActivityItem.ViewHolder by id: the image, status label, title,
 * date, the time and apply-count layouts, the count text and the apply button. unbind nulls each
 * of them. Every lookup is required and typed, so a layout that lacks one of these ids, or holds a
 * different view class, fails when the holder is built. Because target is cleared last, a second
 * unbind throws IllegalStateException.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WaActivityItem$ViewHolder_ViewBinding<T extends WaActivityItem.ViewHolder> implements Unbinder {
  protected T target;

  public WaActivityItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvExplosion = Utils.findRequiredViewAsType(source, R.id.tv_explosion, "field 'tvExplosion'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llytActivityTime = Utils.findRequiredViewAsType(source, R.id.llyt_activity_time, "field 'llytActivityTime'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llytApplyNum = Utils.findRequiredViewAsType(source, R.id.llyt_apply_num, "field 'llytApplyNum'", LinearLayout.class);
    // tvApply is the view WaActivityItem shows, hides and attaches its click listener to.
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvExplosion = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.llytActivityTime = null;
    target.tvNum = null;
    target.llytApplyNum = null;
    target.tvApply = null;

    this.target = null;
  }
}
