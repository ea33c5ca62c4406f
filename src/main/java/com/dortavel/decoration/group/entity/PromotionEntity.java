/*
 * One page of promotion list items, with paging counts and MaxActivityId.
 */
package com.dortavel.decoration.group.entity;

import java.util.List;

public class PromotionEntity {
    public int MaxActivityId;
    public int PageSize;
    public int TotalCount;
    public List<PromotionListBean> List;
}
