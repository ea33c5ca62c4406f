/*
 * Recycler adapter for group member entities that draws rows through two view delegates, each
 * given this adapter. It holds three list-wide values (an expanded flag, a loading flag and an int
 * position), which are read and written only through plain accessors here.
 */
package com.dortavel.decoration.group.adapter;

import com.dortavel.decoration.api.entity.GroupUserEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.group.adapter.itemdelegate.GroupMemberItem;
import com.dortavel.decoration.group.adapter.itemdelegate.GroupMemberUser;

public class GroupMemberAdapter extends BaseRecyclerAdapter<GroupUserEntity> {
    private boolean expanded;
    private boolean loading = false;
    public int position;
    public GroupMemberAdapter() {
        addItemViewDelegate(new GroupMemberUser(this));
        addItemViewDelegate(new GroupMemberItem(this));
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * Setters only store the value; nothing here refreshes rows already on screen.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
