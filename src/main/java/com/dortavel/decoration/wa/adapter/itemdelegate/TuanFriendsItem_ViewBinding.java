/*
 * Looks up the avatar, user name and info views by id and assigns them directly to a
 * TuanFriendsItem delegate, typing the avatar as a plain ImageView to match the delegate's fields.
 * unbind nulls them, and a second call throws IllegalStateException because target is already
 * cleared.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class TuanFriendsItem_ViewBinding<T extends TuanFriendsItem> implements Unbinder {
  protected T target;

  public TuanFriendsItem_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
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
