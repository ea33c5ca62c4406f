/*
 * Item delegate that claims Short entries in a mixed list and inflates a fixed "more circles" row.
 * There is no per-item data, so binding does nothing.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

/**
 * Renders the Short 0 marker as the "find more circles" row.
 */
public class CircleListItemDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object data, int position, List payloads) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_home_circle_more;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        // Any Short matches, not only 0, so the list must hold no other Short values.
        return data instanceof Short;
    }
}
