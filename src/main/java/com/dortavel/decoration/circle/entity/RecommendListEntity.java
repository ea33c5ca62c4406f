/*
 * Holds one recommended category: its id, name, community count and the communities in it.
 */
package com.dortavel.decoration.circle.entity;

import java.util.List;

/**
 * Description: 推荐列表
 *
 */
public class RecommendListEntity {
    public int CategoryId;
    public String CategoryName;
    public int CommunityCount;
    public List<CommunityListEntity> CommunityList;//推荐列表
}
