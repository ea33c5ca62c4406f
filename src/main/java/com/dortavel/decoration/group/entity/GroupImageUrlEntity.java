/*
 * Carries a single group image address in its Url field.
 */
package com.dortavel.decoration.group.entity;

public class GroupImageUrlEntity {
    public String Url;// 图片地址
}
