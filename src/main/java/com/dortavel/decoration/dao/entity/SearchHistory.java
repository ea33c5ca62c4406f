/*
 * Plain mutable record of one search word with its user id and creation time.
 */
package com.dortavel.decoration.dao.entity;

/**
 * A search word entered by a user.
 */
public class SearchHistory {

    /**
     * The key field is named uid, with getUid and setUid, rather than id as in the other entities.
     */
    private Long uid;
    private int userId;
    /**
     * Stored as given; nothing trims it or rejects null or empty words.
     */
    private String searchWord;
    private long createTime;

    public SearchHistory() {
    }

    public SearchHistory(Long uid, int userId, String searchWord, long createTime) {
        this.uid = uid;
        this.userId = userId;
        this.searchWord = searchWord;
        this.createTime = createTime;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
