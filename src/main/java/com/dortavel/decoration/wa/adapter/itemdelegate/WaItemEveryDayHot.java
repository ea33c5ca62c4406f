/*
 * Draws one home-list entry whose ItemType is 3 into the listitem_everyday_hot row. The
 * ItemDelegate methods only forward: isForViewType goes to isItemType, createViewHolder to
 * newViewHolder, and convert to bindViewHolder after casting the holder. bindViewHolder reads the
 * nested dailyBreakListEntity and, from its Type, shows either the price block or the article
 * block with its case-type badge and view count. The bottom divider follows isShow, and the
 * ViewHolder keeps its row's Context for Glide.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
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
import com.dortavel.decoration.utils.DateUtils;
import com.dortavel.decoration.widget.FixedRatioImageView;

import java.util.List;

public class WaItemEveryDayHot implements ItemDelegate<GetHomeListEntity, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = newViewHolder(view);
        return viewHolder;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, GetHomeListEntity o, int position, List<Object> payloads) {
        // The cast holds only when the holder came from this delegate's createViewHolder; a holder
        // of another row type would throw ClassCastException.
        bindViewHolder((ViewHolder) holder, o, position, payloads);
    }

    @Override
    public boolean isForViewType(GetHomeListEntity o, int position) {
        return isItemType(o, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_everyday_hot;
    }

    public boolean isItemType(GetHomeListEntity dailyBreakListEntity, int position) {
        // Only ItemType 3 matches, and position is ignored, so the choice rests on the entity
        // alone.
        return dailyBreakListEntity.ItemType == 0x3;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, GetHomeListEntity dailyBreakListEntity, int position, List<Object> payloads) {

        // The color color_9 fills the image both while the picture loads and when loading fails.
        Glide.with(holder.context).load(dailyBreakListEntity.dailyBreakListEntity.ImageUrl).placeholder(R.color.color_9).error(R.color.color_9).into(holder.ivHotImage);
        holder.tvTitle.setText(dailyBreakListEntity.dailyBreakListEntity.Title);
        holder.tvHotMonth.setText(DateUtils.getMonth(dailyBreakListEntity.dailyBreakListEntity.ShowTime) + "月");
        // Concatenating with an empty string turns the day into text; a bare int here would select
        // setText(int), which reads it as a string resource id.
        holder.tvHotDay.setText("" + DateUtils.getDay(dailyBreakListEntity.dailyBreakListEntity.ShowTime));
        // Type 2 is a group-buy item, type 1 an article item
        if (dailyBreakListEntity.dailyBreakListEntity.Type == 0x2) {
            // Any Type other than 1 or 2 enters neither branch, so the three sections keep the
            // visibility a previous bind left on this holder.
            holder.llytGroupBuy.setVisibility(View.VISIBLE);
            holder.llytArticle.setVisibility(View.GONE);
            holder.llytPageNumber.setVisibility(View.GONE);
            // Strike-through is added to the paint's existing flags rather than replacing them.
            // The flag stays on this view across rebinds.
            holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Price gets a leading ￥ sign, while MarketPrice, struck through, is shown without
            // one.
            holder.tvNewPrice.setText("￥" + dailyBreakListEntity.dailyBreakListEntity.Price);
            holder.tvOldPrice.setText(dailyBreakListEntity.dailyBreakListEntity.MarketPrice + "");

        } else if (dailyBreakListEntity.dailyBreakListEntity.Type == 0x1) {
            holder.llytGroupBuy.setVisibility(View.GONE);
            holder.llytArticle.setVisibility(View.VISIBLE);
            holder.llytPageNumber.setVisibility(View.VISIBLE);
            // CaseType picks the badge over the image: 1 hides it, 2 shows the video icon with 视频,
            // and 3 shows the panorama icon with 全景. Other values leave the badge as it was.
            switch (dailyBreakListEntity.dailyBreakListEntity.CaseType) {
                case 0x1:
                    holder.rlytVideo.setVisibility(View.GONE);
                    break;
                case 0x2:
                    holder.rlytVideo.setVisibility(View.VISIBLE);
                    holder.tvVideo.setText("视频");
                    holder.ivVideo.setImageResource(R.drawable.ic_wa_video);
                    break;
                case 0x3:
                    holder.rlytVideo.setVisibility(View.VISIBLE);
                    holder.tvVideo.setText("全景");
                    holder.ivVideo.setImageResource(R.drawable.ic_wa_all_image);
                    break;
                default:
                    break;
            }
            holder.tvArticleStyle.setText(dailyBreakListEntity.dailyBreakListEntity.CaseStyleTag);
            holder.tvArticleArea.setText(dailyBreakListEntity.dailyBreakListEntity.CaseAreaTag);
            // ViewCount is turned into text the same way as the day above, for the same setText
            // reason.
            holder.tvSeeNum.setText(dailyBreakListEntity.dailyBreakListEntity.ViewCount + "");
        }
        // isShow alone decides the divider under the row, whatever the Type.
        if (dailyBreakListEntity.isShow) {
            holder.viewBottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views plus the Context taken from the item view, which Glide.with uses
     * during binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;

        @BindView(R.id.iv_hot_image)
        FixedRatioImageView ivHotImage;
        @BindView(R.id.iv_black_shadow)
        FixedRatioImageView ivBlackShadow;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_new_price)
        TextView tvNewPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.llyt_group_buy)
        LinearLayout llytGroupBuy;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.rlyt_video)
        RelativeLayout rlytVideo;
        @BindView(R.id.tv_article_style)
        TextView tvArticleStyle;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_article_area)
        TextView tvArticleArea;
        @BindView(R.id.llyt_article)
        LinearLayout llytArticle;
        @BindView(R.id.llyt_price_article)
        FrameLayout llytPriceArticle;
        @BindView(R.id.iv_see_num)
        ImageView ivSeeNum;
        @BindView(R.id.tv_see_num)
        TextView tvSeeNum;
        @BindView(R.id.llyt_page_number)
        LinearLayout llytPageNumber;
        @BindView(R.id.tv_hot_day)
        TextView tvHotDay;
        @BindView(R.id.tv_hot_month)
        TextView tvHotMonth;
        @BindView(R.id.view_bottom_line)
        View viewBottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Fills every @BindView field below and throws if the layout lacks one of their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
