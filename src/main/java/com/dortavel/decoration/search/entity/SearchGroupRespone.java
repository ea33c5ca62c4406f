/*
 * Holds one page of group search results together with its page size.
 */
package com.dortavel.decoration.search.entity;

import java.util.ArrayList;

public class SearchGroupRespone {
    public int PageSize;
    public ArrayList<SearchGroupEntity> List;
}
