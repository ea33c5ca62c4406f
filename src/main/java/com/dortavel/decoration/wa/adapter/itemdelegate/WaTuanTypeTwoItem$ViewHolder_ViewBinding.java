/*
 * Looks up the seven views of a daily-deal row and stores them in the holder's fields. unbind
 * nulls all seven fields and then the target reference.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WaTuanTypeTwoItem$ViewHolder_ViewBinding<T extends WaTuanTypeTwoItem.ViewHolder> implements Unbinder {
  protected T target;

  public WaTuanTypeTwoItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // tvExplosion is looked up as an ImageView, so the layout must provide an ImageView under
    // tv_explosion.
    target.tvExplosion = Utils.findRequiredViewAsType(source, R.id.tv_explosion, "field 'tvExplosion'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.icClock = Utils.findRequiredViewAsType(source, R.id.ic_clock, "field 'icClock'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvExplosion = null;
    target.tvTitle = null;
    target.icClock = null;
    target.tvDate = null;
    target.tvOriginalPrice = null;
    target.tvPrice = null;

    this.target = null;
  }
}
