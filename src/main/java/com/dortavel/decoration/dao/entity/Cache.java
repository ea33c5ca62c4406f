/*
 * Plain mutable record for one cached entry: a key, its text content, three time values and an
 * owner id. CacheDao fills it through the all-arguments constructor or the setters and writes it
 * back through the getters.
 */
package com.dortavel.decoration.dao.entity;

/**
 * Locally cached API response, valid until its deadline.
 */
public class Cache {

    /**
     * Null until the row is inserted; CacheDao then sets it to the generated row id.
     */
    private Long id;
    private String cacheKey;
    private String content;
    /**
     * The primitive time fields and userid default to 0 with the no-argument constructor, and are
     * stored in NOT NULL columns.
     */
    private long createdtime;
    private long expirytime;
    private long deadline;
    private int userid;

    public Cache() {
    }

    public Cache(Long id, String cacheKey, String content, long createdtime, long expirytime, long deadline, int userid) {
        this.id = id;
        this.cacheKey = cacheKey;
        this.content = content;
        this.createdtime = createdtime;
        this.expirytime = expirytime;
        this.deadline = deadline;
        this.userid = userid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(long createdtime) {
        this.createdtime = createdtime;
    }

    public long getExpirytime() {
        return expirytime;
    }

    public void setExpirytime(long expirytime) {
        this.expirytime = expirytime;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
