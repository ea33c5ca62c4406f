/*
 * Renders one group member as an avatar with an optional role label in a RecyclerView list built
 * from item delegates. The list asks isForViewType, which always answers true here, then
 * createViewHolder and convert. Both overrides cast the generic item and holder to
 * GroupMembersEntity and this class's ViewHolder, then hand off to the typed methods.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupMembersEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.group.adapter.GroupMembersFaceAdapter;

import java.util.List;

public class GroupMemberFaceItem implements ItemDelegate {

    private GroupMembersFaceAdapter adapter;

    public GroupMemberFaceItem(GroupMembersFaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lisitem_group_member_face;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast throws ClassCastException if the list holds anything other than
        // GroupMembersEntity, before isForEntity runs.
        return isForEntity((GroupMembersEntity) item, position);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position, List payloads) {
        bindEntity((ViewHolder) holder, (GroupMembersEntity) item, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public boolean isForEntity(GroupMembersEntity item, int position) {
        return true;
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Every view is set on each call because holders are recycled; the final else hides the label
     * so a reused row doesn't keep an earlier member's role.
     */
    public void bindEntity(ViewHolder holder, GroupMembersEntity entity, int position, List<Object> payloads) {
        //图片圆角度
        holder.ivUserFace.setCornerRadius(6);
        //显示头像
        Glide.with(holder.context)
         .load(entity.UserFace)
         .placeholder(R.drawable.ic_dynamic_default_head)
         .into(holder.ivUserFace);

        //群成员角色显示
        if (entity.RoleType == 1) {
            holder.tvUserRole.setVisibility(View.VISIBLE);
            holder.tvUserRole.setText("管理员");
        } else if (entity.RoleType == 2) {
            holder.tvUserRole.setVisibility(View.VISIBLE);
            holder.tvUserRole.setText("群主");
        } else {
            holder.tvUserRole.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.iv_user_face)
        RoundedImageView ivUserFace;
        @BindView(R.id.tv_user_role)
        TextView tvUserRole;

        public ViewHolder(View itemView) {
            super(itemView);
            // Kept for the Glide request in bindEntity.
            this.context = itemView.getContext();
            // Fills the @BindView fields through the matching ViewBinding class; those fields stay
            // null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
