/*
 * Looks up the eight views of a single group-buy row and stores them in the holder's fields.
 * unbind nulls all eight fields and the target reference, and it can run only once per instance.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WaTuanTypeOneItem$ViewHolder_ViewBinding<T extends WaTuanTypeOneItem.ViewHolder> implements Unbinder {
  protected T target;

  public WaTuanTypeOneItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or if the view is not of the stated
    // class. The quoted field name appears in that error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // This icon is looked up as an ImageView, so the layout must supply one under iv_notice_price.
    target.ivNoticePrice = Utils.findRequiredViewAsType(source, R.id.iv_notice_price, "field 'ivNoticePrice'", ImageView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null after the first unbind, so repeat calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvNotice = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.ivNoticePrice = null;
    target.tvOriginalPrice = null;
    target.tvDate = null;
    target.tvState = null;

    this.target = null;
  }
}
