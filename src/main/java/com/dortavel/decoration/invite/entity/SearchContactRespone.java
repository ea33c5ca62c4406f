/*
 * Holds one page of contact search results: a page size and a list of SearchContactEntity items.
 */
package com.dortavel.decoration.invite.entity;

import com.dortavel.decoration.search.entity.SearchContactEntity;

import java.util.ArrayList;

/**
 * description: 联系人搜索列表
 */

public class SearchContactRespone {
    public int PageSize;
    public ArrayList<SearchContactEntity> List;
}
