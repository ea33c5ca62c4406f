/*
 * Looks up the avatar, user name and info views of a TuanFriendsItem.ViewHolder by id, with the
 * avatar typed as a RoundedImageView, and nulls them on unbind. A second unbind throws
 * IllegalStateException because the first sets target to null.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class TuanFriendsItem$ViewHolder_ViewBinding<T extends TuanFriendsItem.ViewHolder> implements Unbinder {
  protected T target;

  public TuanFriendsItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeader = null;
    target.tvUserName = null;
    target.tvInfo = null;

    this.target = null;
  }
}
