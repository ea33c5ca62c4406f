/*
 * Renders one member row in a group's member list, or a special entry when SourceType is -1. It
 * handles every entity whose SourceType is not -100, leaving those to GroupMemberItem. What a row
 * shows depends on three pieces of adapter state that are read at bind time: getExpanded,
 * getLoading and getPosition. The adapter must therefore rebind its rows after changing any of
 * them for the views to follow.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupUserEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.group.adapter.GroupMemberAdapter;

import java.util.List;

public class GroupMemberUser implements ItemDelegate {

    /**
     * Shared with the adapter that owns this delegate; its state is read on every bind.
     */
    private GroupMemberAdapter adapter;

    public GroupMemberUser(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_group_user;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isForEntity((GroupUserEntity) item, position);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position, List payloads) {
        bindEntity((ViewHolder) holder, (GroupUserEntity) item, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public boolean isForEntity(GroupUserEntity item, int position) {
        return item.SourceType != -100;
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void bindEntity(ViewHolder holder, GroupUserEntity entity, int position, List<Object> payloads) {
        if (entity.SourceType == -1) {
            // Cancels any pending Glide load on this recycled view, so a late avatar request can't
            // overwrite the static drawable set next.
            Glide.clear(holder.ivUserPicture);
            holder.ivUserPicture.setImageDrawable(ContextCompat.getDrawable(holder.context, R.drawable.ic_group_member_all));
            holder.ivUserRole.setVisibility(View.GONE);
            holder.ivDeleteSwitcher.setVisibility(View.GONE);
            holder.tvUserName.setText(entity.NickName);
            holder.viewBottomLine.setVisibility(View.GONE);
        } else {
            //设置分割线
            holder.viewBottomLine.setVisibility(View.VISIBLE);

            //显示头像
            holder.ivUserPicture.setVisibility(View.VISIBLE);
            holder.ivUserPicture.setCornerRadius(6);
            Glide.with(holder.context)
             .load(entity.UserFace)
             .placeholder(R.drawable.ic_dynamic_default_head)
             .into(holder.ivUserPicture);
            //显示名称
            if (entity.NickName.equals(entity.UserName)) {
                holder.tvUserName.setText(entity.UserName);
            } else {
                holder.tvUserName.setText(entity.NickName.trim() + " (" + entity.UserName + ")");
            }
            //显示角色
            if (adapter.getExpanded()) {
                if (entity.RoleType == 2) {
                    holder.ivUserRole.setVisibility(View.VISIBLE);
                    holder.ivUserRole.setImageDrawable(ContextCompat.getDrawable(holder.context, R.drawable.ic_group_member_owner));
                } else if (entity.RoleType == 1) {
                    holder.ivUserRole.setVisibility(View.VISIBLE);
                    holder.ivUserRole.setImageDrawable(ContextCompat.getDrawable(holder.context, R.drawable.ic_group_member_admin));
                } else {
                    holder.ivUserRole.setVisibility(View.GONE);
                }
            } else {
                holder.ivUserRole.setVisibility(View.GONE);
            }
            //显示按钮
            if (adapter.getLoading()) {
                // The adapter's position decides which rows get a toggle. At 1 the toggle shows
                // only for RoleType 0, at 2 for every role except 2, and any other value hides it.
                // For example, a RoleType 1 row shows the toggle at position 2 but not at 1.
                switch (adapter.getPosition()) {
                    default:
                        holder.ivDeleteSwitcher.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (entity.RoleType == 0) {
                            holder.ivDeleteSwitcher.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivDeleteSwitcher.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (entity.RoleType != 2) {
                            holder.ivDeleteSwitcher.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivDeleteSwitcher.setVisibility(View.GONE);
                        }
                        break;
                }
                // The activated state mirrors entity.isSelected; it is set only while loading, and
                // the toggle is hidden otherwise.
                holder.ivDeleteSwitcher.setActivated(entity.isSelected);
            } else {
                holder.ivDeleteSwitcher.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.iv_delete_switcher)
        ImageView ivDeleteSwitcher;
        @BindView(R.id.iv_user_picture)
        RoundedImageView ivUserPicture;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_user_role)
        ImageView ivUserRole;
        @BindView(R.id.view_bottom_line)
        View viewBottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            // Kept for the Glide and ContextCompat lookups in bindEntity.
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }
}
