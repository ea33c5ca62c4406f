/*
 * Holds one item for today's featured slot; Type holds one of the HOT_TYPE constants, and the
 * Case, price and time fields describe that item.
 */
package com.dortavel.decoration.api.entity;

public class TodayDailyBreakEntity {
    public int DataId;
    public String Title;
    public String FloatImageUrl;
    public int Type;

    public static final int HOT_TYPE_ARTICLE = 1;//文章
    public static final int HOT_TYPE_BUY = 2;//团购

    public String CaseStyleTag;
    public String CaseAreaTag;
    public int CaseType;
    public int MarketPrice;
    public int Price;
    public long ShowTime;
    public long BeiginTime;
    public long EndTime;
}
