/*
 * Plain data holder for a brand's id, display name and avatar.
 */
package com.dortavel.decoration.chat.entity;

public class Brand {
    /**
     *品牌Id
     */
    public int UserId;
    /**
     *品牌名称
     */
    public String UserName;
    /**
     *品牌头像
     */
    public String UserFace;
}
