/*
 * Holds one page of a topic thread: the topic, its normal and hot replies, counts, share content
 * and source group. Status and Message are declared here, not inherited from BaseEntity.
 */
package com.dortavel.decoration.circle.entity;

import com.dortavel.decoration.api.entity.CommentShareInfoEntity;

import java.util.LinkedList;

/**
 * Description: json封装,主题评论
 *
 */
public class JsonComment {
    public int Status;
    public String Message;
    public int ReplyNum;
    public int PraiseNum;
    public int TotalPage;
    public int FromGroupId;
    public String FromGroupName;
    public CommentTopicEntity Topic;
    public CommentShareInfoEntity ShareInfo;
    public String CommunityEntryTips;
    public LinkedList<CommentReplyEntity> CommentList;
    public LinkedList<CommentReplyEntity> HotCommentList;
    public int FeedBackNum;
}
