/*
 * Holds one activity list item as public fields, plus named codes for the sign-up window and for
 * the user's join state.
 */
package com.dortavel.decoration.api.entity;

public class ActivityEntity {
    public static final int STATUSCODE_APPLYS_NOTTART = 0;//报名未开始
    public static final int STATUSCODE_APPLYING = 1;//报名中
    public static final int STATUSCODE_APPLYEND = 2; //报名结束

    /*是否报名*/
    public static final int JOINSTATUSCODE_AUDIT = 0;//已报名，待审核
    public static final int JOINSTATUSCODE_APPLY_SUCCESS = 1;//已报名，审核通过
    public static final int JOINSTATUSCODE_NO_PASS = 2; //审核未通过
    public static final int JOINSTATUSCODE_ALREADY_JOIN = 3;//已参加活动
    public static final int JOINSTATUSCODE_CANCEL = -1;//取消报名
    /**
     * The two negative join codes are the only ones in which the user holds no active sign-up.
     */
    public static final int JOINSTATUSCODE_NOT_JOIN = -2;//未报名，可报名

    public int Id;
    public String Title;
    public String ImageUrl;
    public int ApplyCount;
    public long BeiginTime;
    public long EndTime;
    public String ApplyUrl;
    public int RealStatusCode;
    public String RealStatusMessage;
    public int JoinStatusCode;
    public String JoinStatusMessage;
}
