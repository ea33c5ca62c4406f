/*
 * Binds one CaseSmallListEntity to a small card: getItemLayoutId names the layout,
 * createViewHolder wraps the inflated view, and convert fills the holder for each bind. Glide
 * loads the picture into the card's ImageView and shows color_9 both while loading and when the
 * load fails.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CaseSmallListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

/**
 * One small case card of the home feed's horizontal case list: its picture, title and tags.
 */
public class WaHorizonalViewItem implements ItemDelegate<CaseSmallListEntity, WaHorizonalViewItem.ViewHolder> {

    @Override
    public boolean isForViewType(CaseSmallListEntity item, int position) {
        // Claims every item, so this delegate fits an adapter that holds only this one row type.
        return true;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_horizonal_view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void convert(ViewHolder holder, CaseSmallListEntity item, int position, List<Object> payloads) {
        Glide.with(holder.itemView.getContext()).load(item.ImageUrl).placeholder(R.color.color_9).error(R.color.color_9).into(holder.ivImage);
        holder.tvTitle.setText(item.Title);
        // The style and area tags share one TextView, joined by a single space: for example
        // "Modern" and "Downtown" show as "Modern Downtown".
        holder.tvTag.setText(item.CaseStyleTag + " " + item.CaseAreaTag);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so convert only sets values when a row is
            // recycled.
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
