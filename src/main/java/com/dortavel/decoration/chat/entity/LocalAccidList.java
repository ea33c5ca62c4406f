/*
 * Wraps a list of LocalAccidEntity entries in one data object.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class LocalAccidList {

    /**
     *官方账号列表
     */
    public List<LocalAccidEntity> List;
}
