/*
 * Holds one cache row as plain mutable fields, with one getter and setter per column and no logic.
 * createdtime and deadline are kept as text, so any date comparison or arithmetic is the caller's.
 */
package com.dortavel.decoration.persist;

/**
 * 缓存表 tbl_cache 的一行
 */
public class Cache {

    /**
     * Stays 0 until setId is called, as do type, userid and expirytime.
     */
    private int id;
    private int type;
    private int userid;
    private String description;
    /**
     * The cached text itself. It is null until set, like description, createdtime and deadline.
     */
    private String content;
    private String createdtime;
    private int expirytime;
    private String deadline;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public int getExpirytime() {
        return expirytime;
    }

    public void setExpirytime(int expirytime) {
        this.expirytime = expirytime;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
