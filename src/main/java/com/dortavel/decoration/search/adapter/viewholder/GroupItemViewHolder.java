/*
 * Shows one group in a search result list. create inflates the row and binds its views, then bind
 * fills them from a GroupListItemEntity. bind also stores the group id as the tag of the action
 * view, and onClickJoinGroup reads that tag back on a click, so bind must run before a click can
 * be handled. The member count gets a full mark when members reach the limit. For JoinStatus 1 or
 * 3 the name gets a joined or under-review mark and the action is hidden.
 */
package com.dortavel.decoration.search.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupListItemEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

public class GroupItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_group_face)
    ImageView mIvGroupFace;
    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.tv_group_member_count)
    TextView mTvGroupMemberCount;
    @BindView(R.id.tv_group_desc)
    TextView mTvGroupDesc;
    @BindView(R.id.tv_group_action)
    TextView mTvGroupAction;

    public static GroupItemViewHolder create(ViewGroup parent) {
        // Passing false keeps the inflated row out of parent, because the RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_search_group_item, parent, false);
        return new GroupItemViewHolder(view);
    }

    private GroupItemViewHolder(View v) {
        super(v);
        // Fills the @BindView fields and wires clicks on tv_group_action to onClickJoinGroup; the
        // fields stay null until this runs.
        ButterKnife.bind(this, v);
    }

    public void bind(GroupListItemEntity entity) {
        Context context = itemView.getContext();
        int memberCount = entity.MemberCount;
        int memberLimitCount = entity.MemberLimit;
        // The group is full when members reach or pass the limit: 20 of 20 is full, 19 of 20 is
        // not.
        boolean full = memberCount >= memberLimitCount;
        ButterKnife.apply(mTvGroupName, ViewActions.SET_TEXT, entity.GroupName);
        // Shows members over limit, for example "19/20".
        ButterKnife.apply(mTvGroupMemberCount, ViewActions.SET_TEXT, String.format("%s/%s", memberCount, memberLimitCount));
        ButterKnife.apply(mTvGroupDesc, ViewActions.SET_TEXT, entity.GroupIntro);
        Glide.with(context).load(entity.GroupImage).placeholder(R.drawable.ic_default_group).error(R.drawable.ic_default_group).into(mIvGroupFace);
        // The tag must hold a value that onClickJoinGroup can cast to int.
        mTvGroupAction.setTag(entity.GroupId);
        // Every branch either sets or clears the drawable, because a recycled holder still carries
        // the drawable from the group it showed before.
        if (!full) {
            ButterKnife.apply(mTvGroupMemberCount, ViewActions.SET_DRAWABLE, null);
        } else if (memberCount >= memberLimitCount) { // 人数已满
            Drawable fullPic = ContextCompat.getDrawable(context, R.drawable.ic_group_full);
            // Gives the drawable its natural size as bounds before it is handed to SET_DRAWABLE.
            fullPic.setBounds(0, 0, fullPic.getIntrinsicWidth(), fullPic.getIntrinsicHeight());
            ButterKnife.apply(mTvGroupMemberCount, ViewActions.SET_DRAWABLE, fullPic);
        }
        switch (entity.JoinStatus) {
            case 1:
                // 已加入
                Drawable joinPic = ContextCompat.getDrawable(context, R.drawable.ic_group_list_joined);
                joinPic.setBounds(0, 0, joinPic.getIntrinsicWidth(), joinPic.getIntrinsicHeight());
                ButterKnife.apply(mTvGroupName, ViewActions.SET_DRAWABLE, joinPic);
                ButterKnife.apply(mTvGroupAction, ViewActions.GONE);
                break;
            case 3:// 审核中
                Drawable verifyPic = ContextCompat.getDrawable(context, R.drawable.ic_group_list_examining);
                verifyPic.setBounds(0, 0, verifyPic.getIntrinsicWidth(), verifyPic.getIntrinsicHeight());
                ButterKnife.apply(mTvGroupName, ViewActions.SET_DRAWABLE, verifyPic);
                ButterKnife.apply(mTvGroupAction, ViewActions.GONE);
                break;
            default:
                ButterKnife.apply(mTvGroupName, ViewActions.SET_DRAWABLE, null);
                // Any other status clears the mark on the name, and the action shows only while
                // the group has room, so a full group offers no join action.
                ButterKnife.apply(mTvGroupAction, full ? ViewActions.GONE : ViewActions.VISIBLE);
        }
    }

    @OnClick(R.id.tv_group_action)
    void onClickJoinGroup() {
        if (!UserSession.isLoggedIn()) {
            Navigator.openLoginDefault(itemView.getContext());
        } else {
            // Reads back the group id that bind stored on this view.
            int groupId = (int) mTvGroupAction.getTag();
            // The holder's context is cast to Activity, so the list must be inflated from an
            // Activity context.
            Navigator.openGroupVerify((Activity) itemView.getContext(), groupId, 0);
        }
    }
}
