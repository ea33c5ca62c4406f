/*
 * Connects a GroupItemViewHolder to its row. The constructor looks up each annotated view by id,
 * stores it in the holder's field and routes clicks on the action view to onClickJoinGroup. unbind
 * undoes all of this once.
 */
package com.dortavel.decoration.search.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;

public class GroupItemViewHolder_ViewBinding<T extends GroupItemViewHolder> implements Unbinder {
  protected T target;

  private View groupActionView;

  public GroupItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the row or has the wrong view type, so a layout
    // change fails when the row is bound rather than later.
    target.mIvGroupFace = Utils.findRequiredViewAsType(source, R.id.iv_group_face, "field 'mIvGroupFace'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'mTvGroupMemberCount'", TextView.class);
    target.mTvGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'mTvGroupDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_action, "field 'mTvGroupAction' and method 'onClickJoinGroup'");
    target.mTvGroupAction = Utils.castView(view, R.id.tv_group_action, "field 'mTvGroupAction'", TextView.class);
    groupActionView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens only
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickJoinGroup();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvGroupFace = null;
    target.mTvGroupName = null;
    target.mTvGroupMemberCount = null;
    target.mTvGroupDesc = null;
    target.mTvGroupAction = null;

    // Detaches the listener so the view no longer points back at the holder.
    groupActionView.setOnClickListener(null);
    groupActionView = null;

    this.target = null;
  }
}
