/*
 * Binds the name TextView, icon ImageView and clickable container ViewGroup of a "me" row to the
 * fields of a MeHolder, and clears them again in unbind.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class MeContentDelegate$MeHolder_ViewBinding<T extends MeContentDelegate.MeHolder>
  implements Unbinder
{
  protected T target;

  public MeContentDelegate$MeHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_imc_name, "field 'mNameTv'", TextView.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_imc_icon, "field 'mIconIv'", ImageView.class);
    // The container is looked up as a ViewGroup, so the view with this id in the layout must be a
    // ViewGroup or the lookup fails.
    target.mItemLyt = Utils.findRequiredViewAsType(source, R.id.vg_imc_item, "field 'mItemLyt'", ViewGroup.class);
  }

  public void unbind()
  {
    MeContentDelegate.MeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mNameTv = null;
    target.mIconIv = null;
    target.mItemLyt = null;

    this.target = null;
  }
}
