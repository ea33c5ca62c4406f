/*
 * Binds a WoFilterNormalItemDelegate.ViewHolder. The constructor finds the required text view,
 * image view and container layout in the source view by id and assigns them to the holder, and
 * unbind sets them back to null. The binding can be undone only once; a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class WoFilterNormalItemDelegate$ViewHolder_ViewBinding<T extends WoFilterNormalItemDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public WoFilterNormalItemDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvWoListFilter = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_filter, "field 'mTvWoListFilter'", TextView.class);
    target.mIvWoListFilter = Utils.findRequiredViewAsType(source, R.id.iv_wo_list_filter, "field 'mIvWoListFilter'", ImageView.class);
    target.mRlytWoFilterList = Utils.findRequiredViewAsType(source, R.id.rlyt_wo_filter_list, "field 'mRlytWoFilterList'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWoListFilter = null;
    target.mIvWoListFilter = null;
    target.mRlytWoFilterList = null;

    this.target = null;
  }
}
