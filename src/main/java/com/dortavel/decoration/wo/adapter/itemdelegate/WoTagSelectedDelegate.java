/*
 * Renders a selected-tag row as a single TextView that shows the item's TagName. isForViewType
 * accepts any item, whatever its Type.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.util.List;

public class WoTagSelectedDelegate implements ItemDelegate<WoTagViewEntity, WoTagSelectedDelegate.SelectedViewHolder> {

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wo_filter_item_selected;
    }

    @Override
    public boolean isForViewType(WoTagViewEntity item, int position) {
        // Returns true for every item, including Type 0, so this delegate never declines one.
        return true;
    }

    @Override
    public SelectedViewHolder createViewHolder(View itemView) {
        return new SelectedViewHolder(itemView);
    }

    @Override
    public void convert(SelectedViewHolder viewHolder, WoTagViewEntity item, int position, List<Object> payloads) {
        ((TextView) viewHolder.itemView).setText(item.TagName);
    }

    /**
     * Holds only the row view. convert casts it to TextView directly, so the selected layout's
     * root must be a TextView.
     */
    static class SelectedViewHolder extends RecyclerView.ViewHolder {
        public SelectedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
