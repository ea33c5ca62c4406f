/*
 * Holds one daily hot item, either a topic or a group buy, with its times, status, case tags,
 * prices and view count.
 */
package com.dortavel.decoration.api.entity;

public class DailyBreakListEntity {
    public static final int HOT_TYPE_ARTICLE = 1;//专题
    public static final int HOT_TYPE_BUY = 2;//团购

    public int DataId;
    public String Title;
    public String ImageUrl;
    public long BeiginTime;
    public long EndTime;
    public long TimeDiff;
    public long ShowTime;//首页展示图片时间类型为每日微话题使用
    public int RealStatusCode;
    public String RealStatusMessage;
    public int CaseType;  // 1：空间  2: 风格
    public String CaseStyleTag;
    public String CaseAreaTag;
    public int Price;//每日拆团购详情售价
    public int MarketPrice;//每日拆团购详情市场价
    public String FloatImageUrl;//详情返回的浮动图片
    public int ViewCount;
    /**
     * Takes HOT_TYPE_ARTICLE or HOT_TYPE_BUY; Price and MarketPrice belong to the group-buy kind.
     */
    public int Type;//热点类型 1:专题 2:团购
}
