/*
 * Binds the five views of a GroupMemberUser.ViewHolder by id, and unbind sets them all back to
 * null. The bottom line is looked up as a plain View with no type check, while the others are cast
 * to ImageView, RoundedImageView or TextView.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class GroupMemberUser$ViewHolder_ViewBinding<T extends GroupMemberUser.ViewHolder> implements Unbinder {
  protected T target;

  public GroupMemberUser$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivDeleteSwitcher = Utils.findRequiredViewAsType(source, R.id.iv_delete_switcher, "field 'ivDeleteSwitcher'", ImageView.class);
    target.ivUserPicture = Utils.findRequiredViewAsType(source, R.id.iv_user_picture, "field 'ivUserPicture'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserRole = Utils.findRequiredViewAsType(source, R.id.iv_user_role, "field 'ivUserRole'", ImageView.class);
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end, so a repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDeleteSwitcher = null;
    target.ivUserPicture = null;
    target.tvUserName = null;
    target.ivUserRole = null;
    target.viewBottomLine = null;

    this.target = null;
  }
}
