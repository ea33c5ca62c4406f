/*
 * Shows a home-list entry of the activity type. It takes the image, title and date range from the
 * entry's nested activityListEntity, and the entry's isShow flag decides whether the bottom
 * divider shows. isForViewType picks the entries, the holder caches the views and their context,
 * and convert fills them on each bind.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.DateUtils;
import com.dortavel.decoration.widget.FixedRatioImageView;

import java.util.List;

/**
 * Row delegate for home-list entries whose ItemType is 7: one activity from activityListEntity
 * with its dates.
 */
public class WaItemActivity implements ItemDelegate<GetHomeListEntity, WaItemActivity.ViewHolder> {

    @Override
    public boolean isForViewType(GetHomeListEntity item, int position) {
        // Only entries whose ItemType equals TYPE_ACTIVITY_WA come to this delegate; every other
        // type is left to the adapter's other delegates.
        return item.ItemType == GetHomeListEntity.TYPE_ACTIVITY_WA;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_last_activity;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void convert(ViewHolder holder, GetHomeListEntity item, int position, List<Object> payloads) {
        // convert reads activityListEntity without a check, so every entry of this type must carry
        // it.
        Glide.with(holder.context).load(item.activityListEntity.ImageUrl).placeholder(R.color.color_9).error(R.color.color_9).into(holder.ivGroupImage);
        holder.tvTitle.setText(item.activityListEntity.Title);
        // The label is the prefix 活动时间 followed by both dates, each formatted by
        // DateUtils.formatDate and joined by a dash.
        holder.tvTime.setText("活动时间 " + DateUtils.formatDate(item.activityListEntity.BeiginTime) + "-" + DateUtils.formatDate(item.activityListEntity.EndTime));
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        holder.viewBottomLine.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;

        FixedRatioImageView ivGroupImage;
        TextView tvTitle;
        TextView tvTime;
        View viewBottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            // The context is kept so that convert can hand it to Glide without asking the item
            // view each time.
            context = itemView.getContext();
            ivGroupImage = (FixedRatioImageView) itemView.findViewById(R.id.iv_group_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
        }
    }
}
