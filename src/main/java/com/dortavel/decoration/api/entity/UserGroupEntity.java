/*
 * Holds three lists of GroupListItemEntity for a user: RecommandList, JoinedList and CreatedList.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class UserGroupEntity {
    public List<GroupListItemEntity> RecommandList;
    public List<GroupListItemEntity> JoinedList;
    public List<GroupListItemEntity> CreatedList;
}
