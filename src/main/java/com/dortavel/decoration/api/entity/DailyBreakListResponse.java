/*
 * Wraps one page of daily hot items with the reported page size.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class DailyBreakListResponse {
    public ArrayList<DailyBreakListEntity> List;
    public int PageSize;
}
