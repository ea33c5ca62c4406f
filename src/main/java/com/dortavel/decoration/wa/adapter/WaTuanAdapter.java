/*
 * Recycler adapter over plain Object items, so rows of different types can share one list.
 * WaTuanTypeOneItem and WaTuanTypeTwoItem are registered as its delegates.
 */
package com.dortavel.decoration.wa.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaTuanTypeOneItem;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaTuanTypeTwoItem;

public class WaTuanAdapter extends BaseRecyclerAdapter<Object> {
    public WaTuanAdapter() {
        super();
        addItemViewDelegate(new WaTuanTypeOneItem());
        addItemViewDelegate(new WaTuanTypeTwoItem());
    }
}
