/*
 * One participant in a bargain deal, with the amount already cut and their current price.
 */
package com.dortavel.decoration.api.entity;

public class TuanParticipationEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public double AlredyBarginPrice;
    public double NowPrice;
}
