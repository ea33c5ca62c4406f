/*
 * Looks up the rank background layout, avatar, user name and info views of a
 * TuanParticipationItem.ViewHolder by id and releases them on unbind. Each lookup requires the
 * view to exist with the stated class, and the quoted field name appears only in the resulting
 * error. A second unbind throws IllegalStateException because target is cleared at the end of the
 * first.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class TuanParticipationItem$ViewHolder_ViewBinding<T extends TuanParticipationItem.ViewHolder> implements Unbinder {
  protected T target;

  public TuanParticipationItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llytHeaderBg = Utils.findRequiredViewAsType(source, R.id.llyt_header_bg, "field 'llytHeaderBg'", LinearLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llytHeaderBg = null;
    target.ivHeader = null;
    target.tvUserName = null;
    target.tvInfo = null;

    this.target = null;
  }
}
