package com.dortavel.decoration.api.entity;

public class GroupUserEntity {
    public int UserId;
    public String UserName;//用户名字
    public String UserFace;//用户头像
    public String NickName;//群内用户昵称
    public long JoinTime;//加入圈子时间
    public int RoleType;//成员级别（0：非成员 1：圈主 2：管理员 3：普通成员 4：特邀管理员 5：特邀成员 6：游客）
    //选择管理员或者转让群主需要看用户状态
    public boolean isSelected;
    public int Liveness;//活跃度
    public int SourceType;//用户类型 1:用户 3:商家
    public String PinYin;
    public String PinYinHeads;
    public String UserTag;
}
