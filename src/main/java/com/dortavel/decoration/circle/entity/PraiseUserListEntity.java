/*
 * Holds one user who agreed with a question, identified by UserId.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: 问题详情，赞同用户列表
 *
 */
public class PraiseUserListEntity {
    public int UserId;
    public String UserFace;
    public String UserName;

    /**
     * Two entries are equal whenever their UserId matches, whatever the name or face, so sets and
     * indexOf treat them as one user. hashCode agrees with this.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof PraiseUserListEntity) && (UserId == ((PraiseUserListEntity) o).UserId);
    }

    @Override
    public int hashCode() {
        return UserId;
    }
}
