/*
 * One friend who helped cut the price: who they are, how much they cut and when.
 */
package com.dortavel.decoration.api.entity;

public class TuanFriendsEntity {
    public int HelpUserId;
    public String HelpUserName;
    public String HelpUserFace;
    public double BarginPrice;
    public long AddTime;
    public String InfoTypeName;
}
