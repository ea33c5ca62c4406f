/*
 * Holds a page of group members with the caller's role and the manager limits.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class JsonGroupUserEntity {
    public ArrayList<GroupUserEntity> List;
    public int RoleType;//用户在圈子身份,传参传的是被操作人的身份，当传参为 UserId = 0 返回自己的圈子用户身份
    /**
     * Compare with MaxSetManagerCount to tell whether one more manager can be set.
     */
    public int MaxManagerCount;//圈子管理员已拥有的数量
    public int MaxSetManagerCount;//圈子管理员可设置的最大数量。
    public boolean IsShowMemberLiveness;//是否展示成员活跃
    public int MemberLivenessTemplateId;//圈子成员活跃度等级模板id
}
