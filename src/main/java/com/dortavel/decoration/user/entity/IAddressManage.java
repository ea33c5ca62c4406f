/*
 * Marker type for shipping address management rows; it declares no members.
 */
package com.dortavel.decoration.user.entity;

public interface IAddressManage {

    /*---收货地址管理类型接口---*/
}
