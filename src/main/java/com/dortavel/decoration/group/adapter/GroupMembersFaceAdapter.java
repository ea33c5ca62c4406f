/*
 * Recycler adapter for group member entities shown as faces, with one view delegate that is given
 * this adapter.
 */
package com.dortavel.decoration.group.adapter;

import com.dortavel.decoration.api.entity.GroupMembersEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.group.adapter.itemdelegate.GroupMemberFaceItem;

public class GroupMembersFaceAdapter extends BaseRecyclerAdapter<GroupMembersEntity> {
    public GroupMembersFaceAdapter() {
        addItemViewDelegate(new GroupMemberFaceItem(this));
    }
}
