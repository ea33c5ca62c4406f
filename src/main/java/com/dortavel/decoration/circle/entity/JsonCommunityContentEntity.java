/*
 * Holds one page of community posts, with pinned posts in TopList, the rest in List, and a
 * PageSize.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

/**
 * Description: json封装,圈子内容列表
 *
 */
public class JsonCommunityContentEntity {
    public ArrayList<SubjectListEntity> TopList;
    public ArrayList<SubjectListEntity> List;
    public int PageSize;
}
