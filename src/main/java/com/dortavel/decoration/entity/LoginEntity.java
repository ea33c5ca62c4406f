/*
 * Login reply fields: status, message, user id, name, avatar and session id.
 */
package com.dortavel.decoration.entity;

public class LoginEntity {
    public String msg; //"登录成功";
    public int status; //200;
    public int userId; //用户Id 
    public String userName;//用户名
    public String userface;// 头像
    public String sessionId;
}
