/*
 * Plain data holder for a decoration company's id, name, avatar and creation time.
 */
package com.dortavel.decoration.chat.entity;

public class Company {
    /**
     *装修公司ID
     */
    public int UserId;
    /**
     *装修公司名称
     */
    public String UserName;
    /**
     *头像
     */
    public String UserFace;
    /**
     *创建时间
     */
    public long CreateDate;
}
