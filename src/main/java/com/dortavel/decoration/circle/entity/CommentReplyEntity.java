/*
 * Plain data holder for one reply in a topic's comment thread, with its author, board, quoted
 * text, praise count and reply permission. JsonComment keeps its reply lists as this type.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: 回复实体类
 *
 */
public class CommentReplyEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public String UserType;
    public String ImageType;
    public String PostTime;
    public String ImageUrl;
    public int ProjectId;
    public String ProjectName;
    public int BoardId;
    public int ShowType;
    public int CommentId;
    public int ReplyCommentId;
    public String Detail;
    public String QuoteDetail;
    public String IMAccount;
    public int PraiseNum;
    public boolean IsChoice;
    /**
     * An int here, while CommentTopicEntity holds IsCanReply as a boolean.
     */
    public int IsCanReply;
}
