/*
 * Recycler adapter for TuanFriendsEntity rows. The constructor registers TuanFriendsItem as its
 * only row delegate.
 */
package com.dortavel.decoration.wa.adapter;

import com.dortavel.decoration.api.entity.TuanFriendsEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.TuanFriendsItem;

public class WaTuanFriendsAdapter extends BaseRecyclerAdapter<TuanFriendsEntity> {
    public WaTuanFriendsAdapter() {
        super();
        addItemViewDelegate(new TuanFriendsItem());
    }
}
