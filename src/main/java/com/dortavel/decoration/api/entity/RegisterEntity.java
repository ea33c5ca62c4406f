/*
 * Holds the result of a registration request, and turns that result into the app's User record
 * through toUser.
 */
package com.dortavel.decoration.api.entity;

import com.dortavel.decoration.dao.entity.User;

public class RegisterEntity {

    /**
     * toUser never reads this code, so check for 1 before converting.
     */
    public int ResultCode;  //结果代码： 1成功，18 验证码错误 19  手机号码不存在  其他参照通用错误提示
    public String ResultMessage;
    public int UserId;
    public long RegDate;// 注册时间
    public String UserName;// 昵称
    public String Phone;// 手机号码
    public String Sign;// 个性签名
    public String UserFace;// 用户头像
    public String SessionId;// sessionId
    public String Gender;
    public boolean IsSettedPassword;// 是否设置过密码
    public String IMToken;  //网易云信通讯token
    public String IMAccount;  //网易云信通讯的AccId
    public boolean IsCheckIn;   //用户当日是否已签到
    public boolean IsBindMobile;   //用户是否绑定手机号


    /**
     * Copies the same thirteen fields that OAuthLoginEntity.toUser copies into a new User; when
     * User gains a field, update both methods together. A null entity throws NullPointerException.
     */
    public static User toUser(RegisterEntity entity) {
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
        user.setBindMobile(entity.IsBindMobile);
        return user;
    }
}
