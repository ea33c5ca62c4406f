/*
 * Holds one community entry, used in community lists and when choosing where to post.
 */
package com.dortavel.decoration.api.entity;

public class CommunityListEntity {
    public String CommunityName;
    public int CommunityId;
    public int BoardId;//当发帖的时候选中小区id传过去 传的是boardId
    public boolean HasChild;
    /**
     * Typed as Object, so its shape depends on whatever fills it.
     */
    public Object ChildList;
    public int CommunityType;  //特殊Community：  1：全国游   2：定位
    public String ImageUrl;
    public int AttentionCount;
    public int TopicCount;
    public boolean IsHot;//0不是热门 1是热门
    public boolean IsCanPostSelect;
}
