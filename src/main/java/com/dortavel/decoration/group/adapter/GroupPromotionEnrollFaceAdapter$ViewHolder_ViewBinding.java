/*
 * Attaches the avatar and role views of one face tile to
 * GroupPromotionEnrollFaceAdapter.ViewHolder by id, and each view must exist with the stated type.
 * unbind nulls both fields and forgets the holder; calling it a second time throws
 * IllegalStateException.
 */
package com.dortavel.decoration.group.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class GroupPromotionEnrollFaceAdapter$ViewHolder_ViewBinding<T extends GroupPromotionEnrollFaceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public GroupPromotionEnrollFaceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivUserFace = Utils.findRequiredViewAsType(source, R.id.iv_user_face, "field 'ivUserFace'", RoundedImageView.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.tv_user_role, "field 'tvUserRole'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserFace = null;
    target.tvUserRole = null;

    this.target = null;
  }
}
