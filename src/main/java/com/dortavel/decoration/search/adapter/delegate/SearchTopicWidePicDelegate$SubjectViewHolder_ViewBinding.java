/*
 * Fills the wide-picture subject holder's fields from its layout by id and type: the wide image,
 * the type badge and five text views. It clears them again in unbind under ButterKnife's Unbinder
 * contract.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchTopicWidePicDelegate$SubjectViewHolder_ViewBinding<T extends SearchTopicWidePicDelegate.SubjectViewHolder> implements Unbinder {
  protected T target;

  public SearchTopicWidePicDelegate$SubjectViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the item layout must contain all seven ids with matching view
    // types; a missing one fails when the holder is built.
    target.mIvWoListWide = Utils.findRequiredViewAsType(source, R.id.iv_wo_list_wide, "field 'mIvWoListWide'", ImageView.class);
    target.mIvWoListType = Utils.findRequiredViewAsType(source, R.id.iv_wo_list_type, "field 'mIvWoListType'", ImageView.class);
    target.mTvWoListTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_title, "field 'mTvWoListTitle'", TextView.class);
    target.mTvWoListAuthor = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_author, "field 'mTvWoListAuthor'", TextView.class);
    target.mTvWoListStyle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_style, "field 'mTvWoListStyle'", TextView.class);
    target.mTvWoListCount = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_count, "field 'mTvWoListCount'", TextView.class);
    target.mTvWoListTime = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_time, "field 'mTvWoListTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws here rather than clearing
    // the fields of a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvWoListWide = null;
    target.mIvWoListType = null;
    target.mTvWoListTitle = null;
    target.mTvWoListAuthor = null;
    target.mTvWoListStyle = null;
    target.mTvWoListCount = null;
    target.mTvWoListTime = null;

    this.target = null;
  }
}
