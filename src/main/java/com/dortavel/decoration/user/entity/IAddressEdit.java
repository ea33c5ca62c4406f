package com.dortavel.decoration.user.entity;

/**
 * Marker for address edit rows. AddressEditItem, AddressMoreItem, AddressDelItem and DividerItem
 * implement it.
 */
public interface IAddressEdit {

    /*---添加修改收货地址类型接口---*/
}
