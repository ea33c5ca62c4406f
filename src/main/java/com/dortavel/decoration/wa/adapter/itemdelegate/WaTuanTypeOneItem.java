/*
 * Renders TuanListEntity items from a mixed Object list as single group-buy rows. The adapter
 * picks this delegate through the instanceof test, inflates listitem_wa_tuan_type_one, builds a
 * ViewHolder that keeps its Context and resolves its views through ButterKnife, then calls
 * convert. convert writes the title and the prices, colours the exchange status, and loads the
 * image. It then uses RealStatusCode to set the notice banner, the price icon and the countdown
 * text.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TuanListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.DateUtils;

import java.util.List;

/**
 * 单团item
 */
public class WaTuanTypeOneItem implements ItemDelegate<Object, WaTuanTypeOneItem.ViewHolder> {


    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wa_tuan_type_one;
    }


    @Override
    public boolean isForViewType(Object item, int position) {
        // The delegate is typed on Object, so this runtime check is its only filter. Any other
        // class, and null, is declined.
        return item instanceof TuanListEntity;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(ViewHolder holder, Object itemObject, int position, List<Object> payloads) {
        // The cast relies on isForViewType having accepted this item.
        TuanListEntity entity = (TuanListEntity) itemObject;
        holder.tvTitle.setText(entity.Title);
        // The cast to int drops the fraction, so 199.9 is shown as "￥199".
        holder.tvPrice.setText("￥" + String.valueOf((int) entity.BasePrice));
        // The original price is truncated the same way, so 299.5 is shown as "原价 ￥299".
        holder.tvOriginalPrice.setText("原价 ￥" + ((int) entity.OrigPrice));
        // Strike-through is added to the paint's existing flags rather than replacing them.
        holder.tvOriginalPrice.getPaint().setFlags(holder.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // An empty or null status leaves the previous text and colour on a recycled holder.
        if (!StringUtils.isEmpty(entity.ExchageStutas)) {
            holder.tvState.setText(entity.ExchageStutas);
            // The exact status string "待兑换" gets color_21; any other non-empty status gets
            // color_6.
            if (entity.ExchageStutas.equals("待兑换")) {
                holder.tvState.setTextColor(ContextCompat.getColor(holder.context, R.color.color_21));
            } else {
                holder.tvState.setTextColor(ContextCompat.getColor(holder.context, R.color.color_6));
            }

        }
        Glide.with(holder.context)
                .load(entity.ImageUrl)
                .placeholder(R.drawable.ic_default_tuan)
                .error(R.drawable.ic_default_tuan)
                .into(holder.ivImage);
        // Only codes 0, 1 and 4 change the row; any other code leaves the banner, icon and date as
        // the last bind set them.
        switch (entity.RealStatusCode) {
            case 0:
                if (!StringUtils.isEmpty(entity.RealStatusMessage)) {
                    holder.tvNotice.setText(entity.RealStatusMessage);
                }
                holder.tvNotice.setVisibility(View.VISIBLE);
                holder.tvNotice.setBackgroundResource(R.drawable.ic_tuan_notice);
                holder.ivNoticePrice.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.VISIBLE);
                // Multiplying by 1000L makes the product a long, so a TimeDiff of 90 becomes 90000
                // with no risk of int overflow. Code 0 is the only case that passes true to
                // formatTimeDiff.
                holder.tvDate.setText(DateUtils.formatTimeDiff(entity.TimeDiff * 1000L, true));
                break;
            case 1:
                if (!StringUtils.isEmpty(entity.RealStatusMessage)) {
                    holder.tvNotice.setText(entity.RealStatusMessage);
                }
                // INVISIBLE hides the banner and the icon but keeps their layout space, so the
                // other views do not shift position.
                holder.tvNotice.setVisibility(View.INVISIBLE);
                holder.tvNotice.setBackgroundResource(R.drawable.ic_tuan_notice);
                holder.ivNoticePrice.setVisibility(View.INVISIBLE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(DateUtils.formatTimeDiff(entity.TimeDiff * 1000L, false));
                break;
            case 4:
                if (!StringUtils.isEmpty(entity.RealStatusMessage)) {
                    holder.tvNotice.setText(entity.RealStatusMessage);
                }
                holder.tvNotice.setVisibility(View.VISIBLE);
                holder.tvNotice.setBackgroundResource(R.drawable.ic_tuan_end);
                holder.ivNoticePrice.setVisibility(View.INVISIBLE);
                holder.tvDate.setVisibility(View.INVISIBLE);
                // The date text is still updated even though the view is hidden for code 4.
                holder.tvDate.setText(DateUtils.formatTimeDiff(entity.TimeDiff * 1000L, false));
                break;
        }

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_notice)
        TextView tvNotice;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.iv_notice_price)
        ImageView ivNoticePrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_state)
        TextView tvState;

        /**
         * Used by Glide and ContextCompat.getColor inside convert.
         */
        Context context;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            // The bound fields are null until this call fills them.
            ButterKnife.bind(this, view);
        }
    }
}
