/*
 * Binds the title TextView and the "more" ImageView of a province row to the fields of a
 * ProvinceViewHolder, and nulls them again in unbind.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AreaProvinceAdapter$ProvinceViewHolder_ViewBinding<T extends AreaProvinceAdapter.ProvinceViewHolder>
  implements Unbinder
{
  protected T target;

  public AreaProvinceAdapter$ProvinceViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    // A lookup fails with an error naming the quoted field when source has no view with that id or
    // the view has another type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ica_title, "field 'mTitleTv'", TextView.class);
    target.mMoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_ica_more, "field 'mMoreIcon'", ImageView.class);
  }

  public void unbind()
  {
    AreaProvinceAdapter.ProvinceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mMoreIcon = null;

    this.target = null;
  }
}
