/*
 * Integer constants for what a share points at, used on IShareEntity.getType and kept in class
 * files. Content kinds take 0 to 4 and the others take -1 to -6, so every value is distinct.
 */
package com.dortavel.decoration.utils.socialize.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:分享类型
 */
@Retention(RetentionPolicy.CLASS)
public @interface ShareEntityType {
    int TYPE_SHARE_POST = 0x00;
    int TYPE_SHARE_WENWEN = 0x01;
    int TYPE_SHARE_ANSWER = 0x02;
    int TYPE_SHARE_ARTICLE = 0x03;
    int TYPE_SHARE_COMMUNITY = 0x04;
    int TYPE_SHARE_USER = -2;
    int TYPE_SHARE_IMAGE = -3;
    int TYPE_SHARE_TUAN = -4;
    int TYPE_SHARE_WO_ACTIVITY = -5;
    int TYPE_SHARE_BROWSER = -6;
    int TYPE_GROUP_INVITE = -1;
}
