package com.dortavel.decoration.invite.entity;

/**
 * description: 搜索用户推荐接口
 */

public interface SearchRcmd {
}
