/*
 * Renders a CommunityListEntity from the api.entity package as a community category row: name,
 * optional hot marker, topic and follower counts, and an icon loaded with Glide. A right arrow is
 * shown, or left as invisible space, according to the showArrow flag fixed in the constructor.
 * isForViewType hands off to isForItem, which accepts every item here.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CommunityListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

public class CommunityCategoryDelegate implements ItemDelegate {
    private boolean showArrow;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder u, Object o, int position, List list) {
        bindItem((ViewHolder)u, (CommunityListEntity) o, position, list);
    }

    @Override
    public boolean isForViewType(Object o, int position) {
        // Hands off to isForItem, which is public and can be overridden to narrow which items this
        // delegate takes.
        return isForItem((CommunityListEntity) o, position);
    }

    public CommunityCategoryDelegate(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_community_category;
    }

    public boolean isForItem(CommunityListEntity item, int position) {
        return true;
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, CommunityListEntity item, int position, List<Object> payloads) {
        holder.tvBoardName.setText(item.CommunityName);
        holder.ivBoardIsHot.setVisibility(item.IsHot ? View.VISIBLE : View.GONE);
        // Both counts are hidden only when both are zero. If either is non-zero, both show; for
        // example, 0 topics and 5 follows give 0话题 and 5关注.
        if (item.TopicCount == 0 && item.AttentionCount == 0) {
            holder.tvBoardTopicCount.setVisibility(View.GONE);
            holder.tvBoardBrowseCount.setVisibility(View.GONE);
        } else {
            holder.tvBoardTopicCount.setVisibility(View.VISIBLE);
            holder.tvBoardBrowseCount.setVisibility(View.VISIBLE);
            // String.format without a Locale uses the default locale's number formatting.
            holder.tvBoardTopicCount.setText(String.format("%1$d话题", item.TopicCount));
            holder.tvBoardBrowseCount.setText(String.format("%1$d关注", item.AttentionCount));
        }
        // holder.context is the item view's context, captured when the holder was created;
        // bg_default_img shows while loading and on error.
        Glide.with(holder.context).load(item.ImageUrl).error(R.drawable.bg_default_img).placeholder(R.drawable.bg_default_img).into(holder.imgvBoardIcon);
        // INVISIBLE keeps the arrow's space in the layout, so rows line up the same with or
        // without it.
        if (showArrow)
            holder.imgvRightArrow.setVisibility(View.VISIBLE);
        else
            holder.imgvRightArrow.setVisibility(View.INVISIBLE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_board_icon)
        ImageView imgvBoardIcon;
        @BindView(R.id.tv_board_name)
        TextView tvBoardName;
        @BindView(R.id.iv_board_is_hot)
        ImageView ivBoardIsHot;
        @BindView(R.id.tv_board_topic_count)
        TextView tvBoardTopicCount;
        @BindView(R.id.tv_board_browse_count)
        TextView tvBoardBrowseCount;
        @BindView(R.id.imgv_right_arrow)
        ImageView imgvRightArrow;
        /**
         * Context of the item view, kept for the Glide call in bindItem.
         */
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }
}
