/*
 * Holds one province: its Id, name, sort order, short remark and a noChild flag.
 */
package com.dortavel.decoration.user.entity;

public class AreaProvinceEntity {

    /**省Id*/
    public int ProId;

    /**省名*/
    public String Name;

    /**省排序*/
    public int ProSort;

    /**省简写*/
    public String ProRemark;

    /**是否有下级*/
    public boolean noChild;
}
