/*
 * Holds the side data for a topic page: a hot group and its count, related topics, tags, the
 * viewer's follow, praise and collection flags, and a share count.
 */
package com.dortavel.decoration.circle.entity;

import com.dortavel.decoration.api.entity.RelateCommentEntity;
import com.dortavel.decoration.api.entity.TagEntity;

import java.util.List;

/**
 * Description: json封装,主题评论页相关接口
 *
 */
public class JsonCommentRelationEntity {
    public int Status;
    public String Message;
    public GroupEntity HotGroup;
    public int HotGroupCount;
    public List<RelateCommentEntity> RelateCommentList;
    public List<TagEntity> CommentTagList;
    public boolean IsFollow;
    public boolean IsPraise;
    public boolean IsCollection;
    public int ShareNumber;
}
