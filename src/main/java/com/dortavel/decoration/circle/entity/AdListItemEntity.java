/*
 * Plain data holder for one home carousel entry, pairing a Url with an ImagePath.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description:shouye轮播图
 *
 */
public class AdListItemEntity {
    public String Url;
    public String ImagePath;
}
