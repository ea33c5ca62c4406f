/*
 * Plain data holder for one interaction record: the comment and project it refers to, the action's
 * type, date and content, the acting and related users, and a page index.
 */
package com.dortavel.decoration.chat.entity;

public class InteractionEntity {

    public int CommentId;
    public int BoardId;
    public int ProjectId;
    public int ReplyFloor;
    public String CommentSubject;
    public String ProjectName;

    public int ActionId;
    public int ActionType;
    public long ActionDate;
    public int ReplyId;
    public String ActionContent;
    public String ActionTip;
    public String LinkUrl;
    public int UserId;
    public String UserName;
    public String UserFace;
    public int RelateUserId;
    public String RelateUserName;
    public String RelateUserFace;
    public int PageIndex;

}
