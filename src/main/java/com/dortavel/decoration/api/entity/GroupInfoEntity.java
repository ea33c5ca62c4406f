package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

/**
 * Group details. GroupListItemEntity uses a wider set of codes: GroupType 0 appears there, and
 * JoinStatus -1 means applying.
 */
public class GroupInfoEntity {
    public ArrayList<GroupMembersEntity> Members;  //用户头像数组
    public String GroupIntro;//圈子简介
    public int MemberLimit;//成员数限制
    public int MemberCount;//成员数量
    public String GroupImage;//圈子封面
    public int GroupType;  //圈子类型  1公开自由加入 2群主审核 3私密圈子
    public String LocationName;//所在地
    /**
     * LocationType 0 to 3, the same scale as GroupListItemEntity.LocationType.
     */
    public int LocationType; // 0全国 1全国市区 2省内市区 3省内市
    public double Lat;//高德地图纬度
    public double Lng;//高德地图经度
    public String Announcement;//公告
    public int Grade;//等级
    public int RoleType;//成员级别（0：非成员 1：圈主 2：管理员 3：普通成员 4：特邀管理员 5：特邀成员）
    public int AdminUserId;//创建人的用户id
    public String AdminUserFace;//创建人的头像
    public String AdminUserName;//创建人的昵称
    public long CreateTime;//创建时间
    public String GroupName;//圈子名字
    public String NickName;//成员昵称
    public String GroupTypeName;//圈子类型（2:认证商家3:品牌用户4:实名用户）
    public int GroupId;//圈子（群）Id
    public String TribeId;//圈子（云信的TribeId）
    public boolean IsShowMemberLiveness;//是否显示活跃
    public String GroupQRCodeUrl;//群二维码
    public String ShareUrl;//群分享地址
    public String RoleTypeName;//成员级别名称
    public int GroupStatus;//群状态(0:正常,1:屏蔽)
    /**
     * MessageSet uses 0 and 2, not 0 and 1.
     */
    public int MessageSet;//消息免打扰(0:开,2:关闭)
    public int AdminUserType;//群主认证类型(0:普通,1:认证人)
    public int JoinStatus;//加入状态(0:正在审核 1:已加入群 2:被拒绝)
    public boolean IsShowNearby;//是否展示出现在附近(1:展示,2:不展示)
    public int MemberLivenessTemplateId;//群级别id
}
