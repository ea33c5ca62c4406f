package com.dortavel.decoration.circle.entity;

/**
 * Description: json封装, 回复评论结果
 *
 */
public class JsonCommentResult {
    /**
     * ReplyId is 0 until assigned.
     */
    public int ReplyId;
}
