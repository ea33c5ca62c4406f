/*
 * Links the four views of a reward or praise user row to the fields of a RewardAndPraiseAdapter
 * user holder, and later unlinks them. The constructor finds and casts each view by id, and the
 * ButterKnife utility raises an error if a view is missing. unbind sets the fields and the stored
 * target to null.
 */
package com.dortavel.decoration.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;

public class RewardAndPraiseAdapter$UserViewHolder_ViewBinding<T extends RewardAndPraiseAdapter.UserViewHolder> implements Unbinder {
  protected T target;

  public RewardAndPraiseAdapter$UserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imgvHeader = Utils.findRequiredViewAsType(source, R.id.imgv_header, "field 'imgvHeader'", RoundedImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgvHeader = null;
    target.tvUsername = null;
    target.ivIcon = null;
    target.tvCount = null;

    this.target = null;
  }
}
