/*
 * Plain data holder for the topic that opens a comment thread, carried as JsonComment.Topic.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: 回复·主题实体类
 *
 */
public class CommentTopicEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public String UserType;
    public String ImageType;
    public String PostTime;
    public String ImageUrl;
    public int ProjectId;
    public String ProjectName;
    public int ReplyId;
    public int BoardId;
    public int CommentId;
    public int ShowType;
    public boolean IsChoice;
    public String Subject;
    public String Detail;
    public String IMAccount;
    /**
     * A boolean here, unlike the int IsCanReply in CommentReplyEntity.
     */
    public boolean IsCanReply;
}
