/*
 * User info reply: check-in flag, monthly check-in count and a status code.
 */
package com.dortavel.decoration.entity;

/**
 * 获取用户信息
 * 
 */
public class UserInfoEntity {

    public boolean isCheckin;// 是否连续签到跳转
    public int monthCheckinCount;// 签到的总次数
    public int status; // 200;
}
