package com.dortavel.decoration.invite.entity;

/**
 * description: 搜索联系人接口
 */

public interface SearchUser {
}
