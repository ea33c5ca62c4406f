/*
 * Holds one page of group search results with the page size.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class SearchGroupListEntity {
    public int PageSize;
    public List<GroupListItemEntity> List;
}
