/*
 * Recycler adapter for TuanParticipationEntity rows. The constructor registers
 * TuanParticipationItem as the single delegate that draws them.
 */
package com.dortavel.decoration.wa.adapter;

import com.dortavel.decoration.api.entity.TuanParticipationEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.wa.adapter.itemdelegate.TuanParticipationItem;

public class WaTuanParticipationAdapter extends BaseRecyclerAdapter<TuanParticipationEntity>  {
    public WaTuanParticipationAdapter() {
        super();
        addItemViewDelegate(new TuanParticipationItem());
    }
}
