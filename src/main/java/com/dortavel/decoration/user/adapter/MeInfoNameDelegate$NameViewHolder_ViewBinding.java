/*
 * Binds the title and name text views of a MeInfoNameDelegate.NameViewHolder from its item view by
 * id and releases them in unbind, which throws if run twice.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class MeInfoNameDelegate$NameViewHolder_ViewBinding<T extends MeInfoNameDelegate.NameViewHolder> implements Unbinder {
  protected T target;

  public MeInfoNameDelegate$NameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_imin_title, "field 'mTitleTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_imin_name, "field 'mNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it stays non-null until the first unbind completes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mNameTv = null;

    this.target = null;
  }
}
