/*
 * Pairs a CommentId with whether the viewer has praised that comment.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: 主题回复中象点赞
 *
 */
public class ReplyPraiseStatusEntity {
    public int CommentId;
    public boolean IsPraise;
}
