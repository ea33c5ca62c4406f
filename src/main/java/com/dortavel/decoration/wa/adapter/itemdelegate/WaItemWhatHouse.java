/*
 * Renders home-list entries whose ItemType is 2 with the fixed listitem_what_house layout. The
 * holder binds no fields and convert writes nothing, so every such row shows only what the layout
 * itself contains.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

public class WaItemWhatHouse implements ItemDelegate<GetHomeListEntity, WaItemWhatHouse.WhatHouseViewHolder> {


    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_what_house;
    }
    @Override
    public boolean isForViewType( GetHomeListEntity item, int position) {
        // The ItemType value 2 separates these entries from the title rows that WaItemMore claims
        // with 1.
        return item.ItemType == 2;
    }

    @Override
    public WhatHouseViewHolder createViewHolder(View itemView) {
        return new WhatHouseViewHolder(itemView);
    }


    /**
     * The row's content does not depend on the entity or the position.
     */
    @Override
    public void convert(WhatHouseViewHolder holder, GetHomeListEntity entity, int position, List<Object> payloads) {

    }


    static class WhatHouseViewHolder extends RecyclerView.ViewHolder {


        public WhatHouseViewHolder(View view) {
            super(view);
        }
    }
}
