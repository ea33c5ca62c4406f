/*
 * Plain mutable record of one file transfer: identity (fileId, fileName, groupId, url), byte
 * counters (compeleteSize, totalSize, startPos, endPos), a threadId, and the upload time in two
 * forms. It performs no computation or checking, so every value is whatever the caller last set.
 */
package com.dortavel.decoration.dao.entity;

/**
 * A community file being uploaded or downloaded, with its transfer progress.
 */
public class GroupFile {

    /**
     * The only boxed number here, so unlike the counters it can be null; its accessors are get_id
     * and set_id.
     */
    private Long _id;
    private int fileId;
    private String fileName;
    private int groupId;
    /**
     * state and type are stored as given; no set of allowed values is defined here.
     */
    private int state;
    /**
     * Nothing here keeps compeleteSize within totalSize or startPos at or below endPos; callers
     * that rely on those relations have to maintain them.
     */
    private long compeleteSize;
    private long totalSize;
    private long startPos;
    private long endPos;
    /**
     * threadId and timeSize are plain ints with no meaning enforced by this class.
     */
    private int threadId;
    private int timeSize;
    private int type;
    /**
     * uploadTime is text and uploadTimeStamp is a long; setting one does not update the other, so
     * both have to be set to stay consistent.
     */
    private String uploadTime;
    private long uploadTimeStamp;
    private String url;
    /**
     * An int here, while Group stores its userId as a String.
     */
    private int userId;
    private String userName;

    public GroupFile() {
    }

    /**
     * Assigns all seventeen fields in declaration order; the no-argument constructor leaves
     * numbers at 0 and references null.
     */
    public GroupFile(Long _id, int fileId, String fileName, int groupId, int state, long compeleteSize, long totalSize, long startPos, long endPos, int threadId, int timeSize, int type, String uploadTime, long uploadTimeStamp, String url, int userId, String userName) {
        this._id = _id;
        this.fileId = fileId;
        this.fileName = fileName;
        this.groupId = groupId;
        this.state = state;
        this.compeleteSize = compeleteSize;
        this.totalSize = totalSize;
        this.startPos = startPos;
        this.endPos = endPos;
        this.threadId = threadId;
        this.timeSize = timeSize;
        this.type = type;
        this.uploadTime = uploadTime;
        this.uploadTimeStamp = uploadTimeStamp;
        this.url = url;
        this.userId = userId;
        this.userName = userName;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(long compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getTimeSize() {
        return timeSize;
    }

    public void setTimeSize(int timeSize) {
        this.timeSize = timeSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getUploadTimeStamp() {
        return uploadTimeStamp;
    }

    public void setUploadTimeStamp(long uploadTimeStamp) {
        this.uploadTimeStamp = uploadTimeStamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
