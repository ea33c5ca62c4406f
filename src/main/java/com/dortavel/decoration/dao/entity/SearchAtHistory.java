/*
 * Plain mutable record with the same fields as InviteHistory minus the isSpecially flag: owner id,
 * target user id, name, face string and creation time.
 */
package com.dortavel.decoration.dao.entity;

/**
 * A user recently mentioned (@) by the signed-in user (myUserId).
 */
public class SearchAtHistory {

    /**
     * Boxed so it can be null; every other number defaults to 0 with the no-argument constructor.
     */
    private Long id;
    private int myUserId;
    private int userId;
    private String userName;
    private String userFace;
    /**
     * Nothing here orders or limits entries; createTime is stored as given.
     */
    private long createTime;

    public SearchAtHistory() {
    }

    /**
     * Arguments follow field declaration order.
     */
    public SearchAtHistory(Long id, int myUserId, int userId, String userName, String userFace, long createTime) {
        this.id = id;
        this.myUserId = myUserId;
        this.userId = userId;
        this.userName = userName;
        this.userFace = userFace;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(int myUserId) {
        this.myUserId = myUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
