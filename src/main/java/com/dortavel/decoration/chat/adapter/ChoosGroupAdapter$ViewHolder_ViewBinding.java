/*
 * Looks up the seven child views of a group row, including the iv_team_tip icon, and assigns them
 * to the holder's fields. unbind nulls each of them and then the target. Calls pair one-to-one:
 * unbinding twice throws because target is already null.
 */
package com.dortavel.decoration.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class ChoosGroupAdapter$ViewHolder_ViewBinding<T extends ChoosGroupAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ChoosGroupAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the quoted field name
    // in the message.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llytFriend = Utils.findRequiredViewAsType(source, R.id.llyt_friend, "field 'llytFriend'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivTeamTip = Utils.findRequiredViewAsType(source, R.id.iv_team_tip, "field 'ivTeamTip'", ImageView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'viewRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSelect = null;
    target.ivHeader = null;
    target.tvName = null;
    target.llytFriend = null;
    target.viewLine = null;
    target.ivTeamTip = null;
    target.viewRoot = null;

    // Clearing target last lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
