/*
 * Holds one community row for list views. Two helpers match the row against a community id, one to
 * set the checked flag and one to store a new-post count.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: 充各类列表
 *
 */
public class CommunityListEntity {
    public int CommunityId;
    public String CommunityName;
    public int TopicCount;
    public int AttentionCount;
    public String Description;
    public String ImageUrl;
    public boolean IsAttention;
    public boolean IsTop;
    public boolean IsChecked;
    public int CommunityType;
    public int BoardId;
    public boolean IsCanPostSelect;
    public int UpdateCount;

    /**
     * Sets IsChecked to whether id equals CommunityId, so a miss clears an earlier check. For
     * example, id 5 on community 5 gives true, and on community 6 gives false.
     */
    public boolean tryCheck(int id) {
        IsChecked = id == CommunityId;
        return IsChecked;
    }

    /**
     * Stores updateCount only when id matches. A miss leaves UpdateCount unchanged and returns
     * false.
     */
    public boolean trySetUpdate(int id, int updateCount) {
        boolean valid = id == CommunityId;
        if (valid) {
            UpdateCount = updateCount;
        }
        return valid;
    }
}
