/*
 * Gson-filled apply result: a success message and an optional recommended group.
 */
package com.dortavel.decoration.wa.entity;

import com.dortavel.decoration.api.entity.GroupListItemEntity;

public class ModelRoomApplySuccessRespone {
    public String SuccessMessage;
    public GroupListItemEntity RecommendGroup;
}
