/*
 * Public-field data holder for one group post, with author, text, images, link, counters,
 * permissions and praise list. Equality and hashing use DynamicId alone.
 */
package com.dortavel.decoration.team.entity;

import java.util.ArrayList;
import java.util.List;

public class JsonGroupDynamicEntity {
    public int DynamicId;
    public int GroupId;
    public String GroupName;
    public int baseId;
    public int UserId;
    public String UserName;
    public String UserFace;
    public boolean UserIsJoined;
    public String TribeId;
    public boolean IsJoinedGroup;
    public int ActionType;
    public int SourceType;
    public int CommentId;
    public String Detail;
    public boolean IsHaveImage;
    /**
     * Starts as an empty list, so readers need no null check unless the field is reassigned;
     * PraiseList below has no initializer and stays null until it is set.
     */
    public List<JsonGroupDynamicImageEntity> ImageList = new ArrayList<>();
    public long PublishTime;
    public int State;
    public boolean IsPraise;
    public int PraiseCount;
    public int CommentCount;  //评论统计
    public int ClickCount; //浏览数
    public boolean DeletePermissions;      //删除权限
    public boolean RelayPermissions;       //转发权限
    public String LinkUrl;            // 链接地址
    public String LinkTitle;            // 链接标题
    public String LinkImageUrl;            // 分享封面
    public ArrayList<JsonGroupDynamicPraiseEntity> PraiseList;

    /**
     * Two entities with the same DynamicId are equal whatever their other fields hold, so list
     * lookups and removals match by id. Entries that all keep the default id 0 also match each
     * other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JsonGroupDynamicEntity that = (JsonGroupDynamicEntity) o;

        return DynamicId == that.DynamicId;

    }

    @Override
    public int hashCode() {
        return DynamicId;
    }
}
