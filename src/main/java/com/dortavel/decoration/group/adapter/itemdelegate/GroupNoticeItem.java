/*
 * Renders one group notice in a delegate-based RecyclerView list as its content and formatted
 * publish time. It accepts every item, but isForViewType casts first, so any other type in the
 * list fails there. Convert casts the holder and item before calling bindEntity.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupNoticeEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.DateUtils;

import java.util.List;

public class GroupNoticeItem implements ItemDelegate {

    @Override
    public int getItemLayoutId() {
        return R.layout.lisitem_group_notice;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // A non-GroupNoticeEntity item throws ClassCastException here, even though isForEntity
        // ignores the item.
        return isForEntity((GroupNoticeEntity) item, position);
    }

    public boolean isForEntity(GroupNoticeEntity item, int position) {
        return true;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position, List payloads) {
        bindEntity((ViewHolder) holder, (GroupNoticeEntity) item, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void bindEntity(ViewHolder holder, GroupNoticeEntity entity, int position, List<Object> payloads) {
        // Both views are set on every bind, so recycled holders never keep an earlier notice's
        // text.
        holder.tvNoticeText.setText(entity.Content);
        //公告日期显示
        holder.tvNoticeTime.setText(DateUtils.formatTime(entity.PublishTime));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_notice_text)
        TextView tvNoticeText;
        @BindView(R.id.tv_notice_time)
        TextView tvNoticeTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvNoticeText and tvNoticeTime; bindEntity depends on this having run.
            ButterKnife.bind(this, itemView);
        }
    }
}
