package com.dortavel.decoration.user.entity;

/**
 * Shipping address record. Gson fills it by matching these field names to JSON keys.
 */
public class AddressManageEntity implements IAddressManage {

    /*---收货地址实体类---*/

    /**收货地址Id*/
    public int Id;

    public int UserId;

    /*用户名*/
    public String UserName;

    /*收货人*/
    public String Consignee;

    /**省*/
    public String Province;

    /**市*/
    public String City;

    /**县*/
    public String County;

    /*收货人联系电话*/
    public String Phone;

    /*街道地址*/
    public String Address;

    /*是否默认地址*/
    public boolean IsDefault;
}
