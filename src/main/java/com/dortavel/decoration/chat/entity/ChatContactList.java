/*
 * Wraps a list of ChatContactEntity entries in one data object.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class ChatContactList {

    /**
     *用户列表
     */
    public List<ChatContactEntity> List;
}
