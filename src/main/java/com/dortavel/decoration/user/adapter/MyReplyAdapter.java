/*
 * Lists MyReplyItemEntity rows through BaseRecyclerAdapter, with a single UserReplyItemDelegate
 * registered at construction to draw each reply.
 */
package com.dortavel.decoration.user.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.user.adapter.deleagte.UserReplyItemDelegate;
import com.dortavel.decoration.user.entity.MyReplyItemEntity;

public class MyReplyAdapter extends BaseRecyclerAdapter<MyReplyItemEntity> {
    public MyReplyAdapter() {
        addItemViewDelegate(new UserReplyItemDelegate());
    }

}
