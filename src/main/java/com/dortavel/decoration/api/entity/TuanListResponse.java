/*
 * One page of group deal rows, plus a DailyBreakListEntity for today's entry.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class TuanListResponse {
    public ArrayList<TuanListEntity> List;
    public int PageSize;
    public DailyBreakListEntity TodayDailyBreak;
}
