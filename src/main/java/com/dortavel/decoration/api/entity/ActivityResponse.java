/*
 * Wraps one page of activity items together with the page size reported alongside them.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class ActivityResponse {
    public ArrayList<ActivityEntity> List;
    public int PageSize;
}
