/*
 * Recycler adapter for group notice entities; each row is drawn by one GroupNoticeItem delegate,
 * created without a reference to the adapter.
 */
package com.dortavel.decoration.group.adapter;

import com.dortavel.decoration.api.entity.GroupNoticeEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.group.adapter.itemdelegate.GroupNoticeItem;

public class GroupNoticeAdapter extends BaseRecyclerAdapter<GroupNoticeEntity> {
    public GroupNoticeAdapter() {
        addItemViewDelegate(new GroupNoticeItem());
    }
}
