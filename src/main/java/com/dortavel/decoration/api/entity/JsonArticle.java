package com.dortavel.decoration.api.entity;

import java.util.LinkedList;

/**
 * Article page payload. For quick replies most counts come back as 0, so 0 there does not mean
 * empty.
 */
public class JsonArticle {
    public int TotalPage;// 当快速回复才用
    public ArticleTopicEntity Topic;// 当快速回复才传0
    public LinkedList<ArticleReplyEntity> CommentList;
    public LinkedList<ArticleReplyEntity> HotCommentList; //热门贴子：当快速回复才传0
    public CommentShareInfoEntity ShareInfo;   //分享信息
    public int PraiseNum;  //点赞数量 当快速回复才传0
    public int ReplyNum;   //评论数量 当快速回复才传0
    public int FeedBackNum;//占位

    public int PageSize;// 当快速回复才传0
}
