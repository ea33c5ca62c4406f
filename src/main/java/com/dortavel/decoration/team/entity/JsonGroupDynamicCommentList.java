/*
 * Holds one page of comments along with the page size and the total count.
 */
package com.dortavel.decoration.team.entity;

import java.util.ArrayList;

public class JsonGroupDynamicCommentList {
    public ArrayList<JsonGroupDynamicCommentEntity> List;
    public int PageSize;
    public int TotalCount;
}
