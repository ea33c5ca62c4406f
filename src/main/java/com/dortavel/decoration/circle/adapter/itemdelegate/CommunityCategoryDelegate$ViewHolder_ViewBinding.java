/*
 * Connects the six views of a community category row (icon, name, hot marker, two count texts and
 * a right arrow) to CommunityCategoryDelegate.ViewHolder by id, and clears all six on unbind.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class CommunityCategoryDelegate$ViewHolder_ViewBinding<T extends CommunityCategoryDelegate.ViewHolder> implements Unbinder {
  protected T target;

  public CommunityCategoryDelegate$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the inflated layout or the
    // view is not of the given class, so a layout change surfaces as soon as a holder is bound.
    target.imgvBoardIcon = Utils.findRequiredViewAsType(source, R.id.imgv_board_icon, "field 'imgvBoardIcon'", ImageView.class);
    target.tvBoardName = Utils.findRequiredViewAsType(source, R.id.tv_board_name, "field 'tvBoardName'", TextView.class);
    target.ivBoardIsHot = Utils.findRequiredViewAsType(source, R.id.iv_board_is_hot, "field 'ivBoardIsHot'", ImageView.class);
    target.tvBoardTopicCount = Utils.findRequiredViewAsType(source, R.id.tv_board_topic_count, "field 'tvBoardTopicCount'", TextView.class);
    target.tvBoardBrowseCount = Utils.findRequiredViewAsType(source, R.id.tv_board_browse_count, "field 'tvBoardBrowseCount'", TextView.class);
    target.imgvRightArrow = Utils.findRequiredViewAsType(source, R.id.imgv_right_arrow, "field 'imgvRightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgvBoardIcon = null;
    target.tvBoardName = null;
    target.ivBoardIsHot = null;
    target.tvBoardTopicCount = null;
    target.tvBoardBrowseCount = null;
    target.imgvRightArrow = null;

    this.target = null;
  }
}
