package com.dortavel.decoration.user.entity;

/**
 * City row. ProId refers to AreaProvinceEntity.ProId.
 */
public class AreaCityEntity {

    /**市Id*/
    public int CityId;

    /**市名*/
    public String Name;

    /**市排序*/
    public int CitySort;

    /**省Id*/
    public int	ProId;

    /**是否有下级*/
    public boolean noChild;
}
