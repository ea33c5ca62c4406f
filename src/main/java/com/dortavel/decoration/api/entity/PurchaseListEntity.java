/*
 * Holds one purchase item's id, title, image, times and status, and inherits the home-row fields
 * of GetHomeListEntity.
 */
package com.dortavel.decoration.api.entity;

public class PurchaseListEntity extends GetHomeListEntity{
    public int DataId;
    public String Title;
    public String ImageUrl;
    public long BeiginTime;
    public long EndTime;
    public long TimeDiff;
    public int RealStatusCode;
    public String RealStatusMessage;

}
