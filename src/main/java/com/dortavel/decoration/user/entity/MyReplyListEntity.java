/*
 * Holds one page of reply history items with the page size.
 */
package com.dortavel.decoration.user.entity;

import java.util.List;

/**
 * 功能：我回复过的帖子list实体
 */

public class MyReplyListEntity {
    public List<MyReplyItemEntity> List;
    public int PageSize;

}
