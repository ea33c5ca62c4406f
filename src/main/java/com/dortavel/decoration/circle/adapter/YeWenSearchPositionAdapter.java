/*
 * Lists selectable community entries through the shared base adapter, with
 * YeWenSearchPositionDelegate as its only registered delegate.
 */
package com.dortavel.decoration.circle.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.circle.adapter.itemdelegate.YeWenSearchPositionDelegate;
import com.dortavel.decoration.circle.entity.SelectCommunityEntity;

public class YeWenSearchPositionAdapter extends BaseRecyclerAdapter<SelectCommunityEntity> {

    public YeWenSearchPositionAdapter() {
        addItemViewDelegate(new YeWenSearchPositionDelegate());
    }
}
