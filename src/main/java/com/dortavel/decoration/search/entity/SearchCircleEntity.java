/*
 * Plain data holder for one circle search result, which the circle marker lets lists hold; its
 * fields are public and mutable.
 */
package com.dortavel.decoration.search.entity;

public class SearchCircleEntity implements SearchCircle {
    public int CommunityId;
    public String CommunityName;
    public int BoardId;
    public String ImageUrl;
    public int AttentionCount;
    public int TopicCount;
    public int CommunityType;
    public boolean IsCollection;
    public boolean IsHot;
}
