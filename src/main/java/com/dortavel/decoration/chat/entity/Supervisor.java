/*
 * Plain data holder for a supervisor's avatar, name, working years, offer, description, member id
 * and NeteaseId; the years and the offer are kept as strings.
 */
package com.dortavel.decoration.chat.entity;

public class Supervisor {

    /**
     *监工头像
     */
    public String UserFace;

    /**
     *监工名字
     */
    public String UserName;

    /**
     *工作年限
     */
    public String WorkYear;

    /**
     *报价（金额）
     */
    public String Offer;

    /**
     *监工简介
     */
    public String UserDesc;

    /**
     *会员Id
     */
    public int UserId;


    public String NeteaseId;
}
