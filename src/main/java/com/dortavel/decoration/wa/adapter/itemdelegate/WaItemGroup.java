/*
 * Renders a home-list entry of ItemType 6 into the listitem_last_activity row from its nested
 * purchaseListEntity. As in the other delegates here, the ItemDelegate methods forward to
 * isItemType, newViewHolder and bindViewHolder. Binding loads the image, sets the title, turns
 * RealStatusCode and TimeDiff into a countdown line, and shows or hides the bottom divider from
 * isShow.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.DateUtils;
import com.dortavel.decoration.widget.FixedRatioImageView;

import java.util.List;

public class WaItemGroup implements ItemDelegate<GetHomeListEntity, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = newViewHolder(view);
        return viewHolder;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, GetHomeListEntity o, int position, List<Object> payloads) {
        bindViewHolder((ViewHolder) holder, o, position, payloads);
    }

    @Override
    public boolean isForViewType(GetHomeListEntity o, int position) {
        return isItemType(o, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_last_activity;
    }

    public boolean isItemType(GetHomeListEntity purchaseListEntity, int position) {
        // Only ItemType 6 matches, whatever the position.
        return purchaseListEntity.ItemType == 0x6;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, GetHomeListEntity purchaseListEntity, int position, List<Object> payloads) {
        // color_9 stands in while the image loads and if loading fails.
        Glide.with(holder.context).load(purchaseListEntity.purchaseListEntity.ImageUrl).placeholder(R.color.color_9).error(R.color.color_9).into(holder.ivGroupImage);
        holder.tvTitle.setText(purchaseListEntity.purchaseListEntity.Title);
        // RealStatusCode 0 counts down to the start and 1 counts down to the end, both from
        // TimeDiff. Any code other than 0, 1 or 4 clears tvTime.
        if (purchaseListEntity.purchaseListEntity.RealStatusCode == 0) {
            // TimeDiff is scaled by 1000 before formatting, so a TimeDiff of 90 is passed as
            // 90000.
            holder.tvTime.setText("离活动开始还有 " + DateUtils.formatTimeDiff(purchaseListEntity.purchaseListEntity.TimeDiff * 1000L));
        } else if (purchaseListEntity.purchaseListEntity.RealStatusCode == 1) {
            holder.tvTime.setText("离活动结束还有 " + DateUtils.formatTimeDiff(purchaseListEntity.purchaseListEntity.TimeDiff * 1000L));
        } else if (purchaseListEntity.purchaseListEntity.RealStatusCode == 4) {
            // Code 4 shows a fixed zero countdown and does not read TimeDiff.
            holder.tvTime.setText("离活动结束还有 0天 00:00:00");
        } else {
            // Clearing the text keeps a recycled row from showing the countdown of an item bound
            // to it before.
            holder.tvTime.setText("");
        }
        if (purchaseListEntity.isShow) {
            holder.viewBottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views and the Context taken from the item view, which Glide.with uses when
     * binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;

        @BindView(R.id.iv_group_image)
        FixedRatioImageView ivGroupImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.view_bottom_line)
        View viewBottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Fills the four @BindView fields and throws if the layout lacks any of their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
