/*
 * Recycler adapter for ActivityEntity rows. Its one row delegate, WaActivityItem, is built with
 * the apply listener passed in, and the adapter also keeps that listener in a field.
 */
package com.dortavel.decoration.wa.adapter;

import com.dortavel.decoration.api.entity.ActivityEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaActivityItem;

public class WaActivityAdapter extends BaseRecyclerAdapter<ActivityEntity> {

    WaActivityItem.OnActivityApplyListener listener;

    public WaActivityAdapter(WaActivityItem.OnActivityApplyListener listener) {
        super();
        this.listener = listener;
        addItemViewDelegate(new WaActivityItem(listener));
    }
}
