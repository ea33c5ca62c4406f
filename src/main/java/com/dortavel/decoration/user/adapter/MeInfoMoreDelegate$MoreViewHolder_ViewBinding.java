/*
 * Looks up the title and hint text views of a MeInfoMoreDelegate.MoreViewHolder by id, stores them
 * in its fields and clears them again in unbind.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class MeInfoMoreDelegate$MoreViewHolder_ViewBinding<T extends MeInfoMoreDelegate.MoreViewHolder> implements Unbinder {
  protected T target;

  public MeInfoMoreDelegate$MoreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_imim_title, "field 'mTitleTv'", TextView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_imim_hint, "field 'mHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mHintTv = null;

    this.target = null;
  }
}
