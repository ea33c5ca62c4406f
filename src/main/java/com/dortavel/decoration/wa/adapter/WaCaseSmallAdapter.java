/*
 * Recycler adapter that renders CaseSmallListEntity rows. The constructor registers
 * WaHorizonalViewItem as the only row delegate added here.
 */
package com.dortavel.decoration.wa.adapter;

import android.support.v7.widget.RecyclerView;

import com.dortavel.decoration.api.entity.CaseSmallListEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaHorizonalViewItem;

public class WaCaseSmallAdapter extends BaseRecyclerAdapter<CaseSmallListEntity> {
    public WaCaseSmallAdapter(RecyclerView recyclerView) {
        super();
        addItemViewDelegate(new WaHorizonalViewItem());
    }
}
