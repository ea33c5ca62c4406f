package com.dortavel.decoration.chat.entity;

/**
 * 官方账号消息
 */

public class LocalAccidEntity {

    /**
     *官方账号
     */
    public String LocalAccount;
    /**
     *消息内容
     */
    public String Message;
    /**
     *消息时间
     */
    public long MessageDate;
}
