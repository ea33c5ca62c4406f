/*
 * Holds one page of circle search results together with its page size.
 */
package com.dortavel.decoration.search.entity;

import java.util.ArrayList;

public class SearchCircleRespone {
    public int PageSize;
    public ArrayList<SearchCircleEntity> List;
}
