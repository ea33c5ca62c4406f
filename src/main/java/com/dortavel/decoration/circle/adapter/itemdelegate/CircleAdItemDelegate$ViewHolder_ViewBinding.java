/*
 * Connects the banner view of an ad list row to CircleAdItemDelegate.ViewHolder.mBannerHomeCircle
 * by id, and releases it on unbind.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.youth.banner.Banner;

public class CircleAdItemDelegate$ViewHolder_ViewBinding<T extends CircleAdItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public CircleAdItemDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mBannerHomeCircle = Utils.findRequiredViewAsType(source, R.id.banner_home_circle, "field 'mBannerHomeCircle'", Banner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBannerHomeCircle = null;

    this.target = null;
  }
}
