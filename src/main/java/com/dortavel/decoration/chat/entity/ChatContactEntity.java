/*
 * Plain data holder for a chat contact; equality and hashing use only UserId.
 */
package com.dortavel.decoration.chat.entity;

public class ChatContactEntity {
    /**
     *用户名称
     */
    public String UserName;
    /**
     *用户头像
     */
    public String UserFace;
    /**
     *拼音首字母
     */
    public String Pyszm;
    /**
     *是否加入群
     */
    public boolean IsJoinGroup;
    /**
     *网易Id
     */
    public String NeteaseId;
    /**
     *用户Id
     */
    public int UserId;

    public boolean isTitle;
    public boolean isSelected;

    /**
     * Two entries are equal when they have the same concrete class and the same UserId, so
     * collections treat entries with different names, avatars or flags as one contact.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChatContactEntity other = (ChatContactEntity) obj;
        return this.UserId == other.UserId;
    }

    /**
     * Returns UserId directly, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return UserId;
    }
}
