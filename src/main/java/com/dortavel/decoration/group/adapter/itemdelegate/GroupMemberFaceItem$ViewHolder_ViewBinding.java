/*
 * Binds the two view fields of a GroupMemberFaceItem.ViewHolder to views in an item layout and
 * releases them again. The constructor fills the fields, and unbind clears them afterwards; unbind
 * works only once.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class GroupMemberFaceItem$ViewHolder_ViewBinding<T extends GroupMemberFaceItem.ViewHolder> implements Unbinder {
  protected T target;

  public GroupMemberFaceItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivUserFace = Utils.findRequiredViewAsType(source, R.id.iv_user_face, "field 'ivUserFace'", RoundedImageView.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.tv_user_role, "field 'tvUserRole'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserFace = null;
    target.tvUserRole = null;

    this.target = null;
  }
}
