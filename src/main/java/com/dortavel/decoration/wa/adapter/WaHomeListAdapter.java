/*
 * Recycler adapter for the home list of GetHomeListEntity rows, built from eight row delegates.
 * These run from a header through video, hot, activity and group sections, and clicks are turned
 * off only on header rows.
 */
package com.dortavel.decoration.wa.adapter;

import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.HeaderItemDelegate;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemActivity;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemEveryDayHot;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemGroup;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemHorizonalVideo;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemHouseVideo;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemMore;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemWhatHouse;
import com.dortavel.decoration.widget.PullZoomRecyclerView;

public class WaHomeListAdapter extends BaseRecyclerAdapter<GetHomeListEntity> {
    public WaHomeListAdapter(PullZoomRecyclerView pullZoomRecyclerView) {
        super();
        // The header delegate is the only one handed the PullZoomRecyclerView.
        addItemViewDelegate(new HeaderItemDelegate(pullZoomRecyclerView));
        addItemViewDelegate(new WaItemMore());
        addItemViewDelegate(new WaItemHouseVideo());
        addItemViewDelegate(new WaItemEveryDayHot());
        addItemViewDelegate(new WaItemHorizonalVideo());
        addItemViewDelegate(new WaItemWhatHouse());
        addItemViewDelegate(new WaItemActivity());
        addItemViewDelegate(new WaItemGroup());
    }

    /**
     * Looks up the delegate that draws this position and blocks clicks when it is a
     * HeaderItemDelegate. Every other row stays clickable.
     */
    @Override
    protected boolean isClickEnabled(int position) {
        return !(delegateManager.getItemViewDelegate(position) instanceof HeaderItemDelegate);
    }
}
