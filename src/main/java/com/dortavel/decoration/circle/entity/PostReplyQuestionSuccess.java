/*
 * Carries the ReplyId returned after an answer is submitted, set through the constructor.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description:提交回答返回
 *
 */
public class PostReplyQuestionSuccess {
    public int ReplyId;

    public PostReplyQuestionSuccess(int replyId) {
        ReplyId = replyId;
    }
}
