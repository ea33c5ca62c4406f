/*
 * A searched user, a SearchUser item with a face, name and id.
 */
package com.dortavel.decoration.invite.entity;

/**
 * description: 搜索的用户
 */

public class SearchUserEntity implements SearchUser {
    public String UserFace;
    public String UserName;
    public int UserId;
}
