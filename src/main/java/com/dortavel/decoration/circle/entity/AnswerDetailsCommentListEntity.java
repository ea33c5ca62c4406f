/*
 * Plain data holder for one comment on an answer, with its praise state, author and the AnswerId
 * it belongs to. All fields are public and set directly, with no checks.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: AnswerDetailsCommentListEntity实体类
 *
 */
public class AnswerDetailsCommentListEntity {
    public int CommentId;
    public boolean IsPraised;
    public int PraiseCount;
    public String Detail;
    public String PostTime;
    public String UserFace;
    public String UserName;
    public int UserId;
    public int AnswerId;
}
