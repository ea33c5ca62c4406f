/*
 * Holds the server reply to a username login and converts it into the locally stored User. Status
 * reports the outcome using the three constants, and Message may carry error text.
 */
package com.dortavel.decoration.api.entity;

import com.dortavel.decoration.dao.entity.User;

public class UserNameLoginEntity {
    public int UserId;
    public String UserName;
    public String Phone;
    public String UserFace;
    public String SessionId;
    public long RegDate;
    public String Sign;
    public String Gender;
    public boolean IsSettedPassword;
    //IM
    public String IMAccount;
    public String IMToken;
    //签到
    public boolean IsCheckIn;

    public boolean IsBindMobile;
    public int Status;//状态（1：通过；501：用户不存在；500：其他）
    public String Message;//错误消息（可能为空）

    public static final int USER_NOT_EXIST = 501;
    public static final int OTHER_ERROR = 500;
    public static final int LOGIN_SUCCESS = 1;

    /**
     * Copies profile, session, IM and check-in fields into a new User. Status, Message and
     * IsBindMobile are not copied. A null entity throws NullPointerException.
     */
    public static User toUser(UserNameLoginEntity entity) {
        User user = new User();
        user.setUserId(entity.UserId);
        user.setUserName(entity.UserName);
        user.setPhone(entity.Phone);
        user.setUserFace(entity.UserFace);
        user.setSessionId(entity.SessionId);
        user.setRegDate(entity.RegDate);
        user.setSign(entity.Sign);
        user.setGender(entity.Gender);
        user.setIsSettedPassword(entity.IsSettedPassword);
        user.setIMAccount(entity.IMAccount);
        user.setIMToken(entity.IMToken);
        user.setCheckIn(entity.IsCheckIn);
        return user;
    }
}
