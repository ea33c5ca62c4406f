/*
 * Looks up the ten views of a model-room list row inside a source view and stores each one in the
 * matching field of the target ViewHolder. The unbind method later clears those fields and drops
 * the target reference, so each instance binds one holder once.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.FixedRatioImageView;

public class WaItemModelRoom$ViewHolder_ViewBinding<T extends WaItemModelRoom.ViewHolder> implements Unbinder {
  protected T target;

  public WaItemModelRoom$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view cannot be
    // cast to the given class. The quoted field name is used in that error message.
    target.ivVideoImage = Utils.findRequiredViewAsType(source, R.id.iv_video_image, "field 'ivVideoImage'", FixedRatioImageView.class);
    target.ivBlackShadow = Utils.findRequiredViewAsType(source, R.id.iv_black_shadow, "field 'ivBlackShadow'", FixedRatioImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
    target.rlytType = Utils.findRequiredViewAsType(source, R.id.rlyt_type, "field 'rlytType'", RelativeLayout.class);
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.ivSeeNum = Utils.findRequiredViewAsType(source, R.id.iv_see_num, "field 'ivSeeNum'", ImageView.class);
    target.tvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tvSeeNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call fails here rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivVideoImage = null;
    target.ivBlackShadow = null;
    target.tvTitle = null;
    target.ivType = null;
    target.tvTypeName = null;
    target.rlytType = null;
    target.tvStyle = null;
    target.tvArea = null;
    target.ivSeeNum = null;
    target.tvSeeNum = null;

    // Dropping the reference lets the holder be collected and marks the binding as already
    // cleared.
    this.target = null;
  }
}
