package com.dortavel.decoration.api.entity;

/**
 * Status for one user. ResultCode takes a MESSAGE_STATUS_* value from 0 to 3; 1 to 3 are error or
 * block cases, with ResultMessage as their text.
 */
public class MessageStatusUserEntity {

    /**
     * 消息在线状态请求成功
     */
    public static final int MESSAGE_STATUS_SUCCESS = 0;
    /**
     * 消息在线状态请求成功 - 用户信息错误
     */
    public static final int MESSAGE_STATUS_USERINFO_ERROR = 1;
    /**
     * 消息在线状态请求成功 - 互相屏蔽
     */
    public static final int MESSAGE_STATUS_SHIELD_EACH_OTHER = 2;
    /**
     * 消息在线状态请求成功 - 被屏蔽
     */
    public static final int MESSAGE_STATUS_BE_SHIELDED = 3;
    /**
     * 消息在线状态请求成功 - 网易云信ID
     */
    public String NeteaseId;

    /**
     * 消息在线状态请求成功 -请求结果
     * 0成功，1用户信息错误，2互相屏蔽，3被屏蔽
     */
    public int ResultCode;

    /**
     * 消息在线状态请求成功 - 结果消息
     */
    public String ResultMessage;


}
