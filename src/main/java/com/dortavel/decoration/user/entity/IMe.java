/*
 * Marker type for personal center content rows; it declares no members.
 */
package com.dortavel.decoration.user.entity;

public interface IMe {

    /*---个人中心内容列表类型接口---*/
}
