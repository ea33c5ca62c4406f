/*
 * Holds one entry of the user's reply history: reply and post ids, floor, content, title, date and
 * link. The TYPE_ constants name the ActionType codes for questions, answers, post replies, quoted
 * replies, article comments and quoted article comments.
 */
package com.dortavel.decoration.user.entity;

/**
 * 功能：我回复过的帖子item实体
 */

public class MyReplyItemEntity {
    public int ReplyId;
    /**
     * A String here, while the other ids in this entity are int.
     */
    public String UserId;
    /*用户头像*/
    public String UserFace;
    /*开始楼层号*/
    public int ReplyFloor;
    /*类型*/
    public int ActionType;
    /*回复内容*/
    public String ActionContent;
    /*帖子id*/
    public int CommentId;
    public String Title;
    /*回复时间*/
    public Long ActionDate;
    /*链接*/
    public String LinkUrl;

    public String UserName;
    public int PageIndex;


    /*我的问问-我的问题*/
    public static final int TYPE_WENWEN = 101;
    /*我的问问-我的回答*/
    public static final int TYPE_WENWEN_ANSWER = 104;
    /*我回复过的帖子*/
    public static final int TYPE_COMMENT = 2;
    /*我回复过的帖子*/
    public static final int TYPE_COMMENT_REFERENCE = 6;
    /*文章评论*/
    public static final int TYPE_ARTICAL = 201;
    /*文章评论-被引用*/
    public static final int TYPE_ARTICAL_REFERENCE = 202;

}
