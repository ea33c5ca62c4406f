/*
 * Recycler adapter for ModelRoomEntity rows. Its constructor registers WaItemModelRoom as the one
 * row delegate.
 */
package com.dortavel.decoration.wa.adapter;

import com.dortavel.decoration.api.entity.ModelRoomEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.WaItemModelRoom;

public class WaModelRoomAdapter extends BaseRecyclerAdapter<ModelRoomEntity> {
    public WaModelRoomAdapter() {
        super();
        addItemViewDelegate(new WaItemModelRoom());
    }
}
