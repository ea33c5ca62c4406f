/*
 * One page of recommended users: a page size and a SearchRcmdEntity list.
 */
package com.dortavel.decoration.invite.entity;

import java.util.ArrayList;

/**
 * description: 搜索推荐联系人列表
 */

public class SearchRcmdRespone {
    public int PageSize;
    public ArrayList<SearchRcmdEntity> List;
}
