/*
 * Holds one activity in a promotion list: its group, publisher, title and detail, time window,
 * enrollment window and counts, and the viewer's edit and delete permissions. Equality and hash
 * use only ActivityId. So contains or remove on a list matches an entry by id even when other
 * fields differ, such as a refreshed copy with a new EnrollCount.
 */
package com.dortavel.decoration.group.entity;

public class PromotionListBean {
    public int GroupId;//：0,//商圈ID
    public String GroupName;//："字符串",//商圈名称
    public int ActivityId;//：0,//活动ID
    public String ImageUrl;//："字符串",//活动封面
    public int UserId;//：0,//发布用户ID
    public String UserFace;//："字符串",//发布用户头像
    public String UserName;//："字符串",//发布用户名
    public String Title;//："字符串",//活动标题
    public String Detail;//："字符串",//活动详情
    public String Address;//："字符串",//活动地址
    public long PublishTime;//：0,//发布时间
    public String BeginTime;//："字符串",//活动开始时间
    public String EndTime;//："字符串",//活动结束时间
    public int ActivityStatus;//: 0,//状态
    public String IMAccount;//："字符串",//活动发布者ID
    public String ApplyBeginDate;//: "字符串",//报名开始时间
    public String ApplyEndDate;//: "字符串",//报名结束时间
    public boolean IsNeedPhone;//: true,//是否需要电话号码
    public int LimitCount;//: 0,//限制人数
    public int EnrollCount;//: 0，//已报名人数
    public boolean IsEnrolled;//: true// 是否已经报名
    public boolean EditPermissions;//: true, // 编辑权限
    public boolean DeletePermissions;//: true//删除权限



    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        PromotionListBean that = (PromotionListBean) obj;
        return this.ActivityId == that.ActivityId;
    }

    @Override
    public int hashCode() {
        // Returning ActivityId keeps hashCode consistent with equals; for example, activity 15
        // hashes to 15.
        return ActivityId;
    }
}
