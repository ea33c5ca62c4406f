/*
 * Fills the view fields of the three-picture subject holder from its item layout, then clears them
 * again under ButterKnife's Unbinder contract. The constructor looks up each view by id and type,
 * and unbind nulls those fields and drops the target, so unbind may run only once per binding.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class SearchTopicThreePicDelegate$SubjectViewHolder_ViewBinding<T extends SearchTopicThreePicDelegate.SubjectViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a layout that lacks one of these ids, or holds a different view
   * type under it, fails here.
   */
  public SearchTopicThreePicDelegate$SubjectViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvWoListTitle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_title, "field 'mTvWoListTitle'", TextView.class);
    target.mTvWoListAuthor = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_author, "field 'mTvWoListAuthor'", TextView.class);
    target.mTvWoListStyle = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_style, "field 'mTvWoListStyle'", TextView.class);
    target.mTvWoListCount = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_count, "field 'mTvWoListCount'", TextView.class);
    target.mTvWoListTime = Utils.findRequiredViewAsType(source, R.id.tv_wo_list_time, "field 'mTvWoListTime'", TextView.class);
    // The three thumbnail ids are gathered into one array in left, center, right order, which
    // fixes the index each image URL is drawn into.
    target.mImageViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_wo_list_left, "field 'mImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_wo_list_center, "field 'mImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_wo_list_right, "field 'mImageViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWoListTitle = null;
    target.mTvWoListAuthor = null;
    target.mTvWoListStyle = null;
    target.mTvWoListCount = null;
    target.mTvWoListTime = null;
    target.mImageViews = null;

    this.target = null;
  }
}
