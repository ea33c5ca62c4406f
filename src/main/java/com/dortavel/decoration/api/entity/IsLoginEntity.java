/*
 * Reports whether the user is logged in, together with their user info.
 */
package com.dortavel.decoration.api.entity;

public class IsLoginEntity {

    public boolean IsLogin;  //判断用户是否 登录，处理登录接入通用性方案
    public UserNameLoginEntity UserInfo;

}
