/*
 * Social summary of a user: name, follower and following counts, follow flag and status.
 */
package com.dortavel.decoration.entity;

/**
 * 获取用的社交信息
 * 
 */
public class UserSocialInfoEntity {
    
    public String userName;
    public int followerCount;// 关注我的人数
    public int followedUserCount;// 我关注的人数
    public int status;
    public boolean isFollow;// 是否关注
}
