/*
 * Holds one page of group posts with a joined flag, the max id, paging counts, a status and a
 * message.
 */
package com.dortavel.decoration.team.entity;

import java.util.ArrayList;

public class JsonGroupDynamicList {
    public boolean IsJoined;
    public ArrayList<JsonGroupDynamicEntity> List;
    public int MaxGroupDynamicId;
    public int PageSize;
    public int TotalCount;
    public int Status;
    public String Message;
}
