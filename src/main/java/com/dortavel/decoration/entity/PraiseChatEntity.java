/*
 * Reply to liking a chat: message, status code and the like count.
 */
package com.dortavel.decoration.entity;

/**
 * 点赞聊天
 * 
 */
public class PraiseChatEntity {

    public String msg; // 信息000
    public int status; // 200;
    public int count; // 已点赞数量
}
