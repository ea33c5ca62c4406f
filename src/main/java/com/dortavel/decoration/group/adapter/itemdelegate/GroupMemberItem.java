/*
 * Renders the header row of a group's member list, showing a member count derived from the
 * adapter's data. It claims only entities whose SourceType is -100, the exact complement of
 * GroupMemberUser, so each GroupUserEntity matches exactly one of these two delegates.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupUserEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.group.adapter.GroupMemberAdapter;

import java.util.List;

public class GroupMemberItem implements ItemDelegate {

    /**
     * Read in bindEntity to count the list's items.
     */
    private GroupMemberAdapter adapter;

    public GroupMemberItem(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lisitem_group_member_all_item;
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
        return item.SourceType == -100;
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void bindEntity(ViewHolder holder, GroupUserEntity entity, int position, List<Object> payloads) {

        // Subtracts two from the adapter's total, so a list of 12 entries shows 群成员 (10). The
        // count is worked out only at bind time, so it follows changes to the data only when this
        // row is rebound.
        holder.tvMemberNum.setText("群成员 (" + (adapter.getData().size() - 2) + ")");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_member_num)
        TextView tvMemberNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
