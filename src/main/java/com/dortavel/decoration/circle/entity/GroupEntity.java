package com.dortavel.decoration.circle.entity;

public class GroupEntity {
    public int GroupId;// 圈子Id
    public int GroupStatus;// 圈子审批状态
    public int JoinStatus;// 加入状态
    public int AdminSourceType;//圈子管理员头像认证类型
    public int AdminUserId;// 圈子管理员Id
    public String AdminUserFace;// 圈子管理员头像
    public String AdminUserName;// 圈子管理员用户名
    public int MemberCount;// 已加入圈子用户数
    public int MemberLimit;// 圈子用户上限
    public int Grade;// 圈子等级
    public String CreateTime;// 创建时间
    public int GroupType;// 圈子类型
    public int LocationType;// 位置显示类型
    public String LocationName;// 位置名称
    public String GroupIntro;// 圈子介绍
    public String GroupImage;// 圈子图片路径
    public String GroupName;// 圈子名称
    public String GroupTypeName;// 圈子类型名称
    public int Liveness;// 活跃度
    public boolean isRecommandGroup;// 是否是推荐圈子
    public String TribeId;

    /**
     * Equality uses GroupId only, so entries with the same id match in sets and in list lookups,
     * even if other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof GroupEntity) && (GroupId == ((GroupEntity) o).GroupId);
    }

    /**
     * Hashes on GroupId alone, in step with equals; changing one requires changing the other.
     */
    @Override
    public int hashCode() {
        return GroupId;
    }
}
