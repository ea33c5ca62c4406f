/*
 * Holds the signed-in user's profile fields: id, name, avatar address, phone, Sign, and flags for
 * a bound mobile and a set phone or password.
 */
package com.dortavel.decoration.user.entity;

public class MeRequestEntity {

    /*---个人中心请求的用户信息实体类---*/

    /*用户Id*/
    public int UserId;

    /*用户用户名*/
    public String UserName;

    /*用户头像(存地址)*/
    public String UserFace;

    /*是否绑定过手机*/
    public boolean IsBindMobile;

    /*是否设置过手机*/
    public boolean IsSettedPhone;

    /*是否设置过密码*/
    public boolean IsSettedPassword;

    /*用户手机号*/
    public String Phone;

    public String Sign;
}
