/*
 * Holds one entry of a chat or activity message list and fills itself from server JSON whose field
 * names vary between responses. Each JSON-aware setter walks a String array of alternative keys in
 * order and takes the first key that is present with a non-null value, so the order inside those
 * arrays is the priority order. A second group of parallel arrays (LINK_ID, WHERE, ACTION, WHAT)
 * is indexed by the same action type, and setWhere reads one slot of WHERE to fill the where
 * field.
 */
package com.dortavel.decoration.domain;

import org.json.JSONObject;

public class MessageListItem {
	//	聊天记录数组中的对象属性
	public static final String[] MSG_ID = {"messageId", "id"};
	public static final String[] USERID = {"userId", "senderId", "talkId"};
	public static final String[] NAME = {"talkName", "userName", "senderName"};
	public static final String[] USERFACE = {"userface", "senderUserface"};
	public static final String[] SEND_DATE = {"sendDate", "date"};
	public static final String CONTENT = "content";
	public static final String TOTAL = "total";
	public static final String RELATE_USERNAME = "relateUserName";
	public static final String RELATE_USERID = "relateUserId";
	public static final String RELATE_USERFACE = "relateUserFace";
	public static final String CHAT_DETAIL = "chatDetail";
	public static final String IS_MYSELF = "isMyself";
	public static final String UNREAD_COUNT = "unReadCount";
	
	//	消息item 属性
	private int msgId						= 0;
	private int userId						= 0;
	private String name						= "";
	private String userface					= "";
	private String sendDate					= "";
	private String content					= "";
	private int unReadCount					= 0;

	
	/**
	 * Parallel arrays: index i of LINK_ID, WHERE, ACTION and WHAT describes the same action type,
	 * so all four must keep six entries in matching order. A WHERE entry starting with "@" is
	 * literal text; any other entry is a JSON key.
	 */
	public static final String[] LINK_ID			= {"groupId", "chatId", "chatId", "relateUserId", "chatId", "commentId"};
	public static final String[] WHERE				= {"@装修吧", "groupTitle", "groupTitle", "@好友", "groupTitle", "groupTitle"};
	public static final String[] ACTION			= {"创建新吧", "发表了主题", "评论了主题", "关注了", "点赞了主题", "点赞了评论"};
	public static final String[] WHAT				= {"groupTitle", "chatTitle", "chatTitle", "relateUserName", "chatTitle", "chatTitle"};
	public static final String TYPE = "action";
	public static final String[] LINK_GID			= { "groupId" };
	public static final String[] LINK_CHAT_ID			= { "chatId" };
	public static final String[] LINK_COMMENT_ID			= { "commentId" };
	private int type						= 0;
	private String where					= "";	// from group
	private String action					= "";
	private String what						= "";	// message title
	private int linkId 						= 0;
	private int groupId						= 0;
	private int chatId						= 0;
	private int commentId					= 0;
	/**
	 * These six fields start out holding their own JSON key names, not data, until a setter
	 * replaces them.
	 */
	private String chatDetail				= CHAT_DETAIL;
	private String relateUserFace			= RELATE_USERFACE;
	private String relateUserId				= RELATE_USERID;
	private String relateUserName			= RELATE_USERNAME;
	private String total					= TOTAL;
	private String isMyself					= IS_MYSELF;

	
	public int getMsgId() {
		return msgId;
	}
	
	/**
	 * Copies the current userId into msgId, so the result depends on userId having been set first.
	 */
	public void setUserId() {
		msgId = userId;
	}
	
	/**
	 * Leaves msgId unchanged when none of the keys is present or all of them are JSON null; a
	 * present but non-numeric value gives 0 through optInt.
	 */
	public void setMsgId(JSONObject msgJsonObject) {
		for (int i = 0; i < MSG_ID.length; i++) {
			if (!msgJsonObject.isNull(MSG_ID[i])) {
				this.msgId = msgJsonObject.optInt(MSG_ID[i]);
				break;
			}
		}
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	/**
	 * Uses the same first-match rule as setMsgId over USERID, so senderId is used only when userId
	 * is missing or null.
	 */
	public void setUserId(JSONObject msgJsonObject) {
		for (int i = 0; i < USERID.length; i++) {
			if (!msgJsonObject.isNull(USERID[i])) {
				this.userId = msgJsonObject.optInt(USERID[i]);
				break;
			}
		}
	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Values come from optString, so a number stored under the key is kept as its text.
	 */
	public void setName(JSONObject msgJsonObject) {
		for (int i = 0; i < NAME.length; i++) {
			if (!msgJsonObject.isNull(NAME[i])) {
				this.name = msgJsonObject.optString(NAME[i]);
				break;
			}
		}
	}


	public String getUserface() {
		return userface;
	}
	public void setUserface(String userface) {
		this.userface = userface;
	}
	
	public void setUserface(JSONObject msgJsonObject) {
		for (int i = 0; i < USERFACE.length; i++) {
			if (!msgJsonObject.isNull(USERFACE[i])) {
				this.userface = msgJsonObject.optString(USERFACE[i]);
				break;
			}
		}
	}
	
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	
	/**
	 * The date is kept as raw text; no parsing or format check happens here.
	 */
	public void setSendDate(JSONObject msgJsonObject) {
		for (int i = 0; i < SEND_DATE.length; i++) {
			if (!msgJsonObject.isNull(SEND_DATE[i])) {
				this.sendDate = msgJsonObject.optString(SEND_DATE[i]);
				break;
			}
		}
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getWhere() {
		return where;
	}
	public void setWhere(String where) {
		this.where = where;
	}
	
	/**
	 * index selects a WHERE slot and must be 0 to 5, or an ArrayIndexOutOfBoundsException is
	 * thrown. For index 1 the slot is groupTitle, so where takes that JSON value, or "" when it is
	 * missing. For index 0 the slot starts with "@", so where becomes that literal with the "@"
	 * removed and the JSON is not read.
	 */
	public void setWhere(JSONObject msgJsonObject, int index) {
		String keyOrValue = WHERE[index];
		if (keyOrValue.startsWith("@")) {
			where = keyOrValue.substring(1);
		} else {
			where = msgJsonObject.optString(keyOrValue);
		}
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getWhat() {
		return what;
	}
	public void setWhat(String what) {
		this.what = what;
	}
	public int getLinkId() {
		return linkId;
	}
	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getChatId() {
		return chatId;
	}
	public void setChatId(int chatId) {
		this.chatId = chatId;
	}
	public int getCommentId() {
		return commentId;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getChatDetail() {
		return chatDetail;
	}
	public void setChatDetail(String chatDetail) {
		this.chatDetail = chatDetail;
	}
	public String getRelateUserFace() {
		return relateUserFace;
	}
	public void setRelateUserFace(String relateUserFace) {
		this.relateUserFace = relateUserFace;
	}
	public String getRelateUserId() {
		return relateUserId;
	}
	public void setRelateUserId(String relateUserId) {
		this.relateUserId = relateUserId;
	}
	public String getRelateUserName() {
		return relateUserName;
	}
	public void setRelateUserName(String relateUserName) {
		this.relateUserName = relateUserName;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getIsMyself() {
		return isMyself;
	}
	public void setIsMyself(String isMyself) {
		this.isMyself = isMyself;
	}
}
