/*
 * Binds the ten view fields of a promotion row holder by resource id, and clears them again. The
 * constructor must run against a view inflated from the promotion row layout, and unbind may be
 * called only once; after that all of the holder's bound fields are null.
 */
package com.dortavel.decoration.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class PromotionListAdapter$ViewHolder_ViewBinding<T extends PromotionListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PromotionListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPosters = Utils.findRequiredViewAsType(source, R.id.iv_posters, "field 'ivPosters'", ImageView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrmotiontime = Utils.findRequiredViewAsType(source, R.id.tv_prmotiontime, "field 'tvPrmotiontime'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvSignupcount = Utils.findRequiredViewAsType(source, R.id.tv_signupcount, "field 'tvSignupcount'", TextView.class);
    target.llytRootview = Utils.findRequiredViewAsType(source, R.id.llyt_rootview, "field 'llytRootview'", LinearLayout.class);
    target.rllytLine = Utils.findRequiredViewAsType(source, R.id.rllyt_line, "field 'rllytLine'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.ivPosters = null;
    target.tvMark = null;
    target.tvTitle = null;
    target.tvPrmotiontime = null;
    target.tvAdress = null;
    target.tvFrom = null;
    target.tvSignupcount = null;
    target.llytRootview = null;
    target.rllytLine = null;

    // Dropping the reference marks the binding as cleared for the check above.
    this.target = null;
  }
}
