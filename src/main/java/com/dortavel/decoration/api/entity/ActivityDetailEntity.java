/*
 * Holds one activity's detail as public fields, with named codes for the activity's run state and
 * for the user's sign-up state, so callers can compare codes by name instead of bare numbers.
 */
package com.dortavel.decoration.api.entity;

public class ActivityDetailEntity {
    public static final int REAL_STATUS_CODE_NOT_STARTED = 0;  //未开始
    public static final int REAL_STATUS_CODE_UNDERWAY = 1; //进行中
    public static final int REAL_STATUS_CODE_FINISH = 2;  // 以结束

    /**
     * 用户报名状态
     */
    public static final int USER_JOIN_STATUS_CODE_CHECK = 0;  //未审核
    public static final int USER_JOIN_STATUS_CODE_NO_PASS = 2;  //未通过
    public static final int USER_JOIN_STATUS_CODE_JOIN = 3;   //已报名
    public static final int USER_JOIN_STATUS_CODE_REGISTRATION = 1;    //报名中
    /**
     * The sign-up codes are declared out of numeric order (0, 2, 3, 1, -1, -2), so compare against
     * the constants, not their position.
     */
    public static final int USER_JOIN_STATUS_CODE_GIVE_UP = -1;

    public static final int USER_JOIN_STATUS_CODE_NOT_JOIN = -2;  //  未报名
    public int Id;
    public String Title;
    public String ImageUrl;
    public long BeiginTime;
    public long EndTime;
    public String ApplyUrl;
    public int RealStatusCode;
    public String RealStatusMessage;
    public String ActivityDetail;
    public int UserJoinStatusCode;
    public String UserJoinStatusMessage;
    public String Address;
    public int ApplyFormId;
    /**
     * No field here has an initializer, so this stays null until it is filled in.
     */
    public CommentShareInfoEntity ShareInfo;
}
