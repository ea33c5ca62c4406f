/*
 * Result of a listing by tag: the tag's id and name, a page size, and two lists of subject
 * entries.
 */
package com.dortavel.decoration.search.entity;

import com.dortavel.decoration.circle.entity.SubjectListEntity;

import java.util.ArrayList;

public class SearchListByTagIdEntity {
    public int TagId;
    public String TagName;
    public int PageSize;
    public ArrayList<SubjectListEntity> CommunityList;
    public ArrayList<SubjectListEntity> List;
}
