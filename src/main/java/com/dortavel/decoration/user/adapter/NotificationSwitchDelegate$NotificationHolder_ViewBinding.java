/*
 * Assigns the title text view and switch image of a NotificationSwitchDelegate.NotificationHolder
 * from its item view by id, and nulls both in unbind.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class NotificationSwitchDelegate$NotificationHolder_ViewBinding<T extends NotificationSwitchDelegate.NotificationHolder> implements Unbinder {
  protected T target;

  public NotificationSwitchDelegate$NotificationHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ins_title, "field 'mTitleTv'", TextView.class);
    target.mSwitchIv = Utils.findRequiredViewAsType(source, R.id.iv_ins_switch, "field 'mSwitchIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind after it already ran throws here, since its final step clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mSwitchIv = null;

    this.target = null;
  }
}
