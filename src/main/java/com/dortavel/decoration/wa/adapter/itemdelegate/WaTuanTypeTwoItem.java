/*
 * Renders DailyBreakListEntity items from a mixed Object list as daily-deal rows. The adapter
 * selects this delegate through the instanceof test, inflates listitem_wa_tuan_type_two, and then
 * calls convert with a ViewHolder that resolves its views through ButterKnife. convert fills the
 * title, the price, the struck-through market price and the countdown, shows the badge, and loads
 * the image with Glide.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.DailyBreakListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.DateUtils;

import java.util.List;

/**
 * 天天破团
 */
public class WaTuanTypeTwoItem implements ItemDelegate<Object, WaTuanTypeTwoItem.ViewHolder> {

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wa_tuan_type_two;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The delegate is typed on Object, so this check is what routes only DailyBreakListEntity
        // items here.
        return item instanceof DailyBreakListEntity;
    }
    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }
    @Override
    public void convert(ViewHolder holder, Object itemObject, int position, List<Object> payloads) {
        DailyBreakListEntity entity = (DailyBreakListEntity) itemObject;
        // Nothing is written for a null entity.
        if (entity != null) {
            holder.tvTitle.setText(entity.Title);
            // The price is printed in full through String.valueOf, unlike the int truncation used
            // in WaTuanTypeOneItem.
            holder.tvPrice.setText("￥" + String.valueOf(entity.Price));
            // The market price is shown without the currency sign.
            holder.tvOriginalPrice.setText(String.valueOf(entity.MarketPrice));
            // The strike-through flag is OR-ed into the paint's existing flags, so other paint
            // flags are kept.
            holder.tvOriginalPrice.getPaint().setFlags(holder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Multiplying by 1000L keeps the arithmetic in long, so 60 becomes 60000.
            holder.tvDate.setText(DateUtils.formatTimeDiff(entity.TimeDiff * 1000L, false));
            // The badge is made visible on every bind, whatever the entity holds.
            holder.tvExplosion.setVisibility(View.VISIBLE);
            // There is no placeholder, so while the image loads the view shows whatever was drawn
            // before. A failed load shows the colour color_9.
            Glide.with(holder.context)
                    .load(entity.ImageUrl)
                    .error(R.color.color_9)
                    .into(holder.ivImage);
        }

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_explosion)
        ImageView tvExplosion;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.ic_clock)
        ImageView icClock;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        Context context;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            ButterKnife.bind(this, view);
        }
    }
}
