/*
 * Binds the title and hint TextViews of an address "more" row to the fields of a MoreViewHolder,
 * and clears them again in unbind.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AddressMoreDelegate$MoreViewHolder_ViewBinding<T extends AddressMoreDelegate.MoreViewHolder>
  implements Unbinder
{
  protected T target;

  public AddressMoreDelegate$MoreViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    // Each lookup searches source for the id and casts the view to TextView; the quoted field name
    // labels the error when the view is missing.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ieam_title, "field 'mTitleTv'", TextView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_ieam_hint, "field 'mHintTv'", TextView.class);
  }

  public void unbind()
  {
    AddressMoreDelegate.MoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mHintTv = null;

    this.target = null;
  }
}
