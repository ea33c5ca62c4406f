package com.dortavel.decoration.entity;

/**
 * 写聊天
 * 
 */
public class WriteChatEntity {

    /**
     * id stays 0 when the reply omits it, e.g. on status 0.
     */
    public int id; //已写聊天id
    public int status; // 200正常 0错误信息

}
