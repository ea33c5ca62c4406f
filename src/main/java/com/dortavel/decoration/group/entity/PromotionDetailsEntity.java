package com.dortavel.decoration.group.entity;

import java.util.List;

public class PromotionDetailsEntity {
    public String Address;//："字符串",//活动地址
    public int ActivityId;//：0,//活动ID
    public String ApplyBeginDate;//："字符串",//报名开始时间
    public String ApplyEndDate;//："字符串",//报名结束时间
    public int ActivityStatus;//：0,//状态
    /**
     * Times such as BeginTime are strings, while PublishTime is a long. EncrollUserList below
     * holds EncrollUserListBean entries, which are equal by UserId.
     */
    public String BeginTime;//："字符串",//活动开始时间
    public boolean DeletePermissions;//：true,//删除权限
    public String Detail;//："字符串",//活动详情
    public String EndTime;//："字符串",//活动结束时间
    public int GroupId;//：0,//商圈ID
    public String GroupName;//："字符串",//商圈名称
    public String IMAccount;//："字符串",//活动发布者IM账号
    public String ImageUrl;//："字符串",//活动封面
    public boolean IsEnrolled;//：true,//是否已经报名
    public boolean IsNeedPhone;//：true,//是否需要电话号码
    public int LimitCount;//：0,//限制人数
    public long PublishTime;//：0,//发布时间
    public String UserFace;//："字符串",//发布用户头像
    public int UserId;//：0,//发布用户ID
    public String UserName;//："字符串",//发布用户名称
    public String Message;//："字符串",//状态对应的文案
    public int EnrollCount;//：0//已报名人数
    public List<EncrollUserListBean> EncrollUserList;
    public List<PromotionPic> DetailImageList;
    public boolean EditPermissions;//：true,//编辑权限
    public int Status;//：0,//是否显示
    public String Title;//："字符串",//活动标题
    public String ShareUrl;//": "字符串"//分享链接地址
}
