package com.dortavel.decoration.entity;

/**
 * 用户签到
 * 
 */
public class UserSignInEntity {

    public String  msg;// 信息；
    /**
     * Same count as UserInfoEntity, as returned after signing in.
     */
    public int monthCheckinCount;// 签到的总次数
    public int status; // 200代表成功
}
