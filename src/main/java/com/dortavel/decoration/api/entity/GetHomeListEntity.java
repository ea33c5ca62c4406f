/*
 * Models one row of a mixed home-page list: ItemType picks which of the payload fields carries the
 * row's data, and the other payload fields stay null.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class GetHomeListEntity {
    public static final int TYPE_HEADER = 0;  //广告栏
    public static final int TYPE_TITLE_ITEM = 1;  //title条目（包括评论、每日微话题、微装修）
    public static final int TYPE_EXAMPLE_HOUSE_PICTURE = 2;  //样板房图
    public static final int TYPE_EVERYDAY_HOT = 3;    // 每日拆团购
    public static final int TYPE_HOUSE_VIDEO = 4;   //样板房视频
    public static final int TYPE_HORIZAONAL_VIDEO = 5;   //横版视频
    public static final int TYPE_GROUP_WA = 6;  //群WA
    public static final int TYPE_ACTIVITY_WA = 7;  //活动WA

    /**
     * Defaults to TYPE_HEADER, so a row that never sets ItemType counts as the banner row.
     */
    public int ItemType = TYPE_HEADER;
    public WaAdEntity adEntity;

    //活动wa
    public ActivityListEntity activityListEntity;
    //类型1的参数
    public String itemText;

    //每日拆团购数据
    public DailyBreakListEntity dailyBreakListEntity;

    //样板房图
    public CaseBigListEntity caseBigListEntity;
    /**
     * Carries several small cards in the same row as caseBigListEntity.
     */
    public ArrayList<CaseSmallListEntity> smallListEntities;

    //每日节奏类型为微装修加数据
    public PurchaseListEntity purchaseListEntity;
    public boolean isShow;   //是否展示  类型1用
}
