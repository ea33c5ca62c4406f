/*
 * Binds the title TextView and the "more" ImageView of a county row to the fields of a
 * CountyViewHolder, and nulls them again in unbind.
 */
package com.dortavel.decoration.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class AreaCountyAdapter$CountyViewHolder_ViewBinding<T extends AreaCountyAdapter.CountyViewHolder>
  implements Unbinder
{
  protected T target;

  public AreaCountyAdapter$CountyViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_ica_title, "field 'mTitleTv'", TextView.class);
    target.mMoreIv = Utils.findRequiredViewAsType(source, R.id.iv_ica_more, "field 'mMoreIv'", ImageView.class);
  }

  public void unbind()
  {
    AreaCountyAdapter.CountyViewHolder target = this.target;
    // A target already set to null means unbind has run before, so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mMoreIv = null;

    this.target = null;
  }
}
