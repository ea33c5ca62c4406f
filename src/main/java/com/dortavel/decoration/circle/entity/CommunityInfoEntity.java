/*
 * Plain data holder for one community's detail: counts, permission flags, share content and
 * related projects. It declares its own Status and Message rather than extending BaseEntity.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

/**
 * Description: 社区信息实体类
 *
 */
public class CommunityInfoEntity {
    public String Message;
    public int Status;
    public String ProjectName;
    public String ImageUrl;
    public int ProjectId;
    public int ProjectType;
    public int AttentionCount;
    public int TopicCount;
    public int YesterdayTopicCount;
    public boolean IsCollected;
    public String HouseUrl;// 楼盘详情链接
    public boolean IsCanPost;// 是否可以发帖
    public String Description;
    public String Manager;
    public boolean IsShowTalent;
    public boolean IsCanCollection;
    /**
     * CommunityShareInfoEntity turns these share fields into a ShareDataEntity when the community
     * is shared.
     */
    public CommunityShareInfoEntity ShareInfo;
    public ArrayList<RelationProjectListEntity> RelationProjectList;
}
