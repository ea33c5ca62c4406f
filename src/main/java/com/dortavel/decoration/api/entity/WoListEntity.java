/*
 * One page of Wo feed items, with the page size.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class WoListEntity {
    public int PageSize;
    public List<WoListItemEntity> List;
}
