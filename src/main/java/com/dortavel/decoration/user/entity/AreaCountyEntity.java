/*
 * Holds one county with its name and the Id of its city.
 */
package com.dortavel.decoration.user.entity;

public class AreaCountyEntity {

    /**县Id*/
    public int Id;

    /**县名*/
    public String Name;

    /**市Id*/
    public int CityId;
}
