/*
 * Holds one user in a reward or praise list. The constructor sets only the name and id, so
 * UserFace starts null and RewardNumber starts at 0.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: 赞同和悬赏列表实体类
 *
 */
public class RewardAndPraiseEntity {
    public int UserId;
    public String UserFace;
    public String UserName;
    public int RewardNumber;

    public RewardAndPraiseEntity(String userName, int userId) {
        this.UserName = userName;
        this.UserId = userId;
    }
}
