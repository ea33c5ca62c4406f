/*
 * One page of helper friends, with the total Count and the page size.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class TuanFriendsResponse {
    public int Count;
    public int PageSize;
    public ArrayList<TuanFriendsEntity> List;
}
