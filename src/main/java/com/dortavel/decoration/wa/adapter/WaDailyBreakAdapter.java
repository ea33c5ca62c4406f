/*
 * Recycler adapter for DailyBreakListEntity rows. It registers two row delegates,
 * WaDailyBreakTuanItem then WaDailyBreakModelRoomItem, and the base adapter picks one of them per
 * row.
 */
package com.dortavel.decoration.wa.adapter;

import com.dortavel.decoration.api.entity.DailyBreakListEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaDailyBreakModelRoomItem;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaDailyBreakTuanItem;

public class WaDailyBreakAdapter extends BaseRecyclerAdapter<DailyBreakListEntity> {
    public WaDailyBreakAdapter() {
        super();
        addItemViewDelegate(new WaDailyBreakTuanItem());
        addItemViewDelegate(new WaDailyBreakModelRoomItem());
    }
}
