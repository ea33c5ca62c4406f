/*
 * Shows SuperiorEntity items through the shared base adapter using two delegates, a tip delegate
 * and an item delegate, registered in that order.
 */
package com.dortavel.decoration.circle.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.circle.adapter.itemdelegate.SuperiorItemDelegate;
import com.dortavel.decoration.circle.adapter.itemdelegate.SuperiorTipDelegate;
import com.dortavel.decoration.circle.entity.SuperiorEntity;

public class SuperiorAdapter extends BaseRecyclerAdapter<SuperiorEntity> {
    public SuperiorAdapter() {
        addItemViewDelegate(new SuperiorTipDelegate());
        addItemViewDelegate(new SuperiorItemDelegate());
    }
}
