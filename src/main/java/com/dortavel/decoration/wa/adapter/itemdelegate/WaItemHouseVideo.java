/*
 * Renders a home-list entry of ItemType 4 into the listitem_bang_house_video row from its nested
 * caseBigListEntity. The ItemDelegate methods forward to isItemType, newViewHolder and
 * bindViewHolder, as in the other delegates. Binding loads the cover image, sets the title, picks
 * the badge from CaseType, fills the style and area tags, and toggles the bottom divider from
 * isShow.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.widget.FixedRatioImageView;

import java.util.List;

public class WaItemHouseVideo implements ItemDelegate<GetHomeListEntity, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = newViewHolder(view);
        return viewHolder;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, GetHomeListEntity o, int position, List<Object> payloads) {
        // The cast succeeds only for holders created by this delegate's createViewHolder.
        bindViewHolder((ViewHolder) holder, o, position, payloads);
    }

    @Override
    public boolean isForViewType(GetHomeListEntity o, int position) {
        return isItemType(o, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_bang_house_video;
    }

    public boolean isItemType(GetHomeListEntity caseBigListEntity, int position) {
        // Only ItemType 4 matches, and position plays no part.
        return caseBigListEntity.ItemType == 0x4;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, GetHomeListEntity caseBigListEntity, int position, List<Object> payloads) {
        // color_9 shows while the cover loads and if loading fails.
        Glide.with(holder.context).load(caseBigListEntity.caseBigListEntity.ImageUrl).placeholder(R.color.color_9).error(R.color.color_9).into(holder.ivVideoImage);
        holder.tvTitle.setText(caseBigListEntity.caseBigListEntity.Title);
        // CaseType 1 hides the badge, 2 shows the video icon and the label 视频, and 3 shows the
        // panorama icon and the label 全景. Any other value leaves the badge as the holder's
        // previous bind set it.
        switch (caseBigListEntity.caseBigListEntity.CaseType) {
            case 0x1:
                holder.rlytVideo.setVisibility(View.GONE);
                break;
            case 0x2:
                holder.rlytVideo.setVisibility(View.VISIBLE);
                holder.ivVideo.setImageResource(R.drawable.ic_wa_video);
                holder.tvVideo.setText("视频");
                break;
            case 0x3:
                holder.rlytVideo.setVisibility(View.VISIBLE);
                holder.ivVideo.setImageResource(R.drawable.ic_wa_all_image);
                holder.tvVideo.setText("全景");
                break;
            default:
                break;
        }
        // Style and area tags are set for every CaseType.
        holder.tvArticleStyle.setText(caseBigListEntity.caseBigListEntity.CaseStyleTag);
        holder.tvArticleArea.setText(caseBigListEntity.caseBigListEntity.CaseAreaTag);
        // The divider depends only on isShow.
        if (caseBigListEntity.isShow) {
            holder.viewBottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * llytArticle is bound but never touched during binding; context is the item view's Context,
     * which Glide.with uses.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;

        @BindView(R.id.iv_video_image)
        FixedRatioImageView ivVideoImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.rlyt_video)
        RelativeLayout rlytVideo;
        @BindView(R.id.tv_article_style)
        TextView tvArticleStyle;
        @BindView(R.id.tv_article_area)
        TextView tvArticleArea;
        @BindView(R.id.llyt_article)
        LinearLayout llytArticle;
        @BindView(R.id.view_bottom_line)
        View viewBottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Binds all nine @BindView fields and throws if the layout lacks any of their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
