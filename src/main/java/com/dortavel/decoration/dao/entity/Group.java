/*
 * Plain mutable record for one saved draft row, filled and read by GroupDao through its
 * constructor, getters and setters; it checks nothing about the values it holds.
 */
package com.dortavel.decoration.dao.entity;

/**
 * Locally saved community post draft.
 */
public class Group {

    /**
     * Null before insert; GroupDao writes the generated row id back after an insert.
     */
    private Long id;
    private int groupId;
    private int commentId;
    private String title;
    private String content;
    /**
     * Kept as text rather than as a number, unlike the long time fields of the other entities in
     * this package.
     */
    private String createtime;
    /**
     * state and type are plain ints whose values this class neither interprets nor limits.
     */
    private int state;
    private int type;
    /**
     * A String here, while the other entities shown use an int userId; GroupDao stores it in a
     * TEXT column.
     */
    private String userId;
    private int orderId;
    private int userType;

    public Group() {
    }

    /**
     * Takes arguments in the same order as the GROUP_DRAFT columns, which is the order
     * GroupDao.readEntity passes them.
     */
    public Group(Long id, int groupId, int commentId, String title, String content, String createtime, int state, int type, String userId, int orderId, int userType) {
        this.id = id;
        this.groupId = groupId;
        this.commentId = commentId;
        this.title = title;
        this.content = content;
        this.createtime = createtime;
        this.state = state;
        this.type = type;
        this.userId = userId;
        this.orderId = orderId;
        this.userType = userType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
