/*
 * Plain data holder for one message sync record: an IM account, the UUID and time of the first
 * message, an end time, a sync count and a creation time, all set through the full constructor or
 * the setters with no checks or logic.
 */
package com.dortavel.decoration.dao.entity;

/**
 * 描述: 消息同步表
 */
public class MessageSync {

	private Long id;
	private String imAccount;
	private String startMsgUuid;
	/**
	 * Times are kept as strings exactly as given; nothing here parses or compares them.
	 */
	private String startMsgTime;
	private String endMsgTime;
	/**
	 * Primitive int, so a record built with the no-argument constructor starts at a count of zero.
	 */
	private int syncCount;
	private String createTime;

	public MessageSync(Long id, String imAccount, String startMsgUuid, String startMsgTime, String endMsgTime, int syncCount, String createTime) {
		this.id = id;
		this.imAccount = imAccount;
		this.startMsgUuid = startMsgUuid;
		this.startMsgTime = startMsgTime;
		this.endMsgTime = endMsgTime;
		this.syncCount = syncCount;
		this.createTime = createTime;
	}

	public MessageSync() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImAccount() {
		return imAccount;
	}

	public void setImAccount(String imAccount) {
		this.imAccount = imAccount;
	}

	public String getStartMsgUuid() {
		return startMsgUuid;
	}

	public void setStartMsgUuid(String startMsgUuid) {
		this.startMsgUuid = startMsgUuid;
	}

	public String getStartMsgTime() {
		return startMsgTime;
	}

	public void setStartMsgTime(String startMsgTime) {
		this.startMsgTime = startMsgTime;
	}

	public int getSyncCount() {
		return syncCount;
	}

	public void setSyncCount(int syncCount) {
		this.syncCount = syncCount;
	}

	public String getEndMsgTime() {
		return endMsgTime;
	}

	public void setEndMsgTime(String endMsgTime) {
		this.endMsgTime = endMsgTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
