/*
 * Holds a follower count, a page of GroupListItemEntity entries and a PageSize value.
 */
package com.dortavel.decoration.circle.entity;

import com.dortavel.decoration.api.entity.GroupListItemEntity;

import java.util.ArrayList;

/**
 * Description: 社区圈子信息
 *
 */
public class CommunityChatInfoEntity {
    public int AttentionCount;
    public ArrayList<GroupListItemEntity> GroupList;
    public int PageSize;
}
