/*
 * Looks up each of the seven views of a recent-contact row by id inside the source view, checks
 * its type and stores it in the matching field of the holder. unbind() then nulls those fields and
 * the target, so the holder stops referring to the row's views.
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

public class ChooseRecentAdapter$ViewHolder_ViewBinding<T extends ChooseRecentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ChooseRecentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is absent from the row or
    // the view has another type, so a layout mismatch fails at bind time rather than later.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llytFriend = Utils.findRequiredViewAsType(source, R.id.llyt_friend, "field 'llytFriend'", LinearLayout.class);
    // viewLine is declared as a plain View, so only its presence is checked and no cast is made.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivTeamTip = Utils.findRequiredViewAsType(source, R.id.iv_team_tip, "field 'ivTeamTip'", ImageView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'viewRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSelect = null;
    target.ivHeader = null;
    target.tvName = null;
    target.llytFriend = null;
    target.viewLine = null;
    target.ivTeamTip = null;
    target.viewRoot = null;

    this.target = null;
  }
}
