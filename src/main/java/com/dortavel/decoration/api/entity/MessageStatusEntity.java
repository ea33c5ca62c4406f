/*
 * Holds chat block and online-display flags, plus per-user status results for one message request.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class MessageStatusEntity {
    /**
     * 屏蔽状态（只有单聊才有屏蔽,跟账户无关）
     */
    public boolean IsForbid;//true屏蔽

    /**
     * 是否显示用户信息(true则屏蔽单聊隐藏显示在线)
     */
    public boolean IsShowUserInfo;// true显示在线

    /**
     * 请求的数据
     */
    public List<MessageStatusUserEntity> List;

}
