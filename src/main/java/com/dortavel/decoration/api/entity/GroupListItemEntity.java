package com.dortavel.decoration.api.entity;

/**
 * Group in a list or search result. JoinStatus adds -1 for applying to the 0 to 2 used by
 * GroupInfoEntity.
 */
public class GroupListItemEntity {
    public int GroupId;
    public String GroupName;
    public int MemberLimit;//成员数限制
    public String GroupImage;
    public String GroupTypeName;
    public int GroupType; // 0 暂不加入 1开放自由加入 2群主审核 加入 3 私密圈子
    public String LocationName;
    public int LocationType; // 0:全国 1:全国市区 2:省内市区 3:省内市
    public int Grade; // 圈子等级
    public String TribeId;
    public long CreateTime;
    public int MemberCount;
    public String GroupIntro;
    public String AdminUserFace;
    public String AdminUserName;
    public int AdminUserId;
    public int Liveness;
    public int JoinStatus; // 0:正在审核 1:已加入群 2:被拒绝 -1 申请

}
