/*
 * Holds one page of LocalMessageEntity entries together with the page size.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class LocalMessageList {

    /**
     *系统消息列表
     */
    public List<LocalMessageEntity> List;

    /**
     *每页数量
     */
    public int Pagesize;
}
