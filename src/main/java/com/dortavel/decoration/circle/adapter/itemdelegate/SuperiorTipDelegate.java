/*
 * Binds a SuperiorEntity marked as a header to the reward praise tip layout and shows its UserName
 * as the title.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.circle.entity.SuperiorEntity;

import java.util.List;

/**
 * Section header of the circle's expert list. A header entity has UserId -1 and its UserName
 * holds the title.
 */
public class SuperiorTipDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        // The holder keeps no view references, so tv_tip is looked up again on every bind.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position, List payloads) {
        ((TextView) holder.itemView.findViewById(R.id.tv_tip)).setText(((SuperiorEntity) item).UserName);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_reward_praise_tip;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // This is the exact opposite of SuperiorItemDelegate's test, so each entity is claimed by
        // exactly one of the two.
        return ((SuperiorEntity) item).UserId == -1;
    }
}
