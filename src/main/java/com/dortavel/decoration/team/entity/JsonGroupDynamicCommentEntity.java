/*
 * Public-field data holder for one comment on a group post: author, reply target, ids, text, a
 * boxed timestamp that may be null, and source types.
 */
package com.dortavel.decoration.team.entity;

public class JsonGroupDynamicCommentEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public int ReplyUserId;
    public String ReplyUserName;
    public int CommentId;
    public int DynamicId;
    public int GroupId;
    public String CommentDetail;
    public Long CommentTime;
    public int SourceType;
    public int ReplySourceType;
}
