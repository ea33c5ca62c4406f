/*
 * Groups the home page's followed and featured community lists with its carousel AdList items.
 */
package com.dortavel.decoration.circle.entity;

import java.util.List;

/**
 * Description: 社区首页
 *
 */
public class CommunityHomeEntity {
    public List<CommunityListEntity> AttentionList;
    public List<CommunityListEntity> ChoiceList;
    public List<AdListItemEntity> AdList;
}
