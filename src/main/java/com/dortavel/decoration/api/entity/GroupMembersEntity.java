package com.dortavel.decoration.api.entity;

/**
 * Member shown in GroupInfoEntity.Members.
 */
public class GroupMembersEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public int RoleType;//成员级别（0：非成员 1：圈主 2：管理员 （3：普通成员 4：特邀管理员 5：特邀成员 6：游客）
    public int SourceType;  //1 是用户 3 是商家
}
