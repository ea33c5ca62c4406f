/*
 * Summarises one group deal for a list, with prices, remaining time and the same RealStatus pair
 * as TuanDetailsEntity.
 */
package com.dortavel.decoration.api.entity;

public class TuanListEntity {
    public int Id;
    public String Title;
    public String ImageUrl;
    public String ExchageStutas;
    public double BasePrice;
    public double OrigPrice;
    public int TuanType;
    public long TimeDiff;
    public int RealStatusCode;
    public String RealStatusMessage;
    public int ItemType;
}
