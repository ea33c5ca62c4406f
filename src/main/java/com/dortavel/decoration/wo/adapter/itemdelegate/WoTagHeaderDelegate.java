/*
 * Renders a tag list header row. isForViewType accepts an item whose Type is 0, createViewHolder
 * wraps the row view in a holder with no child references, and convert writes the item's TagName
 * into that row.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.util.List;

public class WoTagHeaderDelegate implements ItemDelegate<WoTagViewEntity, WoTagHeaderDelegate.HeaderViewHolder> {

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wo_filter_item_header;
    }

    @Override
    public boolean isForViewType(WoTagViewEntity item, int position) {
        return item.Type == 0;
    }

    @Override
    public HeaderViewHolder createViewHolder(View itemView) {
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void convert(HeaderViewHolder viewHolder, WoTagViewEntity item, int position, List<Object> payloads) {
        // The row view itself is cast to TextView, so the header layout's root must be a TextView,
        // or this throws ClassCastException.
        ButterKnife.apply((TextView) viewHolder.itemView, ViewActions.SET_TEXT, item.TagName);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
