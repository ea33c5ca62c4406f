/*
 * Draws daily hot list entries of the group-buy type through a private WaItemEveryDayHot. That
 * row, also used on the home feed, creates the view holder and binds the data.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.DailyBreakListEntity;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

/**
 * A group-buy row of the daily hot points list, drawn like the home feed's daily hot row.
 */
public class WaDailyBreakTuanItem implements ItemDelegate<DailyBreakListEntity, RecyclerView.ViewHolder> {

    private final WaItemEveryDayHot row = new WaItemEveryDayHot();

    @Override
    public boolean isForViewType(DailyBreakListEntity item, int position) {
        return item.Type == DailyBreakListEntity.HOT_TYPE_BUY;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_everyday_hot;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return row.createViewHolder(view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, DailyBreakListEntity item, int position, List<Object> payloads) {
        // The row binds a GetHomeListEntity, so each bind wraps the entry in a fresh one with
        // ItemType TYPE_EVERYDAY_HOT and isShow true. The layout is the same as the article row's.
        GetHomeListEntity homeRow = new GetHomeListEntity();
        homeRow.ItemType = GetHomeListEntity.TYPE_EVERYDAY_HOT;
        homeRow.dailyBreakListEntity = item;
        homeRow.isShow = true;
        row.convert(holder, homeRow, position, payloads);
    }
}
