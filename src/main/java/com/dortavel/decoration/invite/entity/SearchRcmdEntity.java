/*
 * One recommended user, a SearchRcmd item with a face, name, id and special flag.
 */
package com.dortavel.decoration.invite.entity;

/**
 * description: 推荐用户
 */

public class SearchRcmdEntity implements SearchRcmd {
    public String UserFace;
    public String UserName;
    public int UserId;
    public boolean IsSpecially;
}
