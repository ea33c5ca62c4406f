/*
 * Holds one page of group announcements with the page size and the total count.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class JsonGroupNoticeEntity {
    public int PageSize;//每页条数
    public int TotalCount;  //公告总数
    public ArrayList<GroupNoticeEntity> List;

}
