package com.dortavel.decoration.user.entity;

import java.util.ArrayList;

/**
 * 用户签到情况 实体类
 */
public class MonthSignDayListEntity {
    /**今日签到日期*/
    public long Today;
    /**当月签到日期List*/
    public ArrayList<Long> List;
    /**累计签到天数*/
    public int CheckinDays;
}
