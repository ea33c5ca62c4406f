package com.dortavel.decoration.circle.entity;

import java.util.List;

/**
 * Description: 圈子首页实体类
 *
 */
public class RecommendHomeEntity {
    public int CommunityCount;//社区数量
    public int CategoryPageSize;//分类每页计数
    /**
     * Both lists stay null until assigned.
     */
    public List<RecommendListEntity> RecommendList;//推荐列表
    public List<AdListItemEntity> AdList;//轮播图
}
