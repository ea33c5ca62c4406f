/*
 * Sorts the user's groups into three GroupInfo lists: joined, recommended and created.
 */
package com.dortavel.decoration.group.entity;

import java.util.List;

/**
 *@desc 我的群
 */

public class MyGroupListEntity {
    public List<GroupInfo> JoinedList;
    public List<GroupInfo> RecommandList;
    public List<GroupInfo> CreatedList;
}
