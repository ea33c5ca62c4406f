/*
 * Lists new-post counts per community. Each UpdateItem pairs a CommunityId with an UpdateCount,
 * which are the arguments CommunityListEntity.trySetUpdate takes.
 */
package com.dortavel.decoration.circle.entity;

import java.util.List;

/**
 * Description: 社区圈子新帖
 *
 */
public class CommunityUpdateEntity {
    public List<UpdateItem> List;

    public static class UpdateItem {
        public int CommunityId;
        public int UpdateCount;
    }
}
