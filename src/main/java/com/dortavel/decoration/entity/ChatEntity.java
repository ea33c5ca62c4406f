/*
 * Public-field holder for a chat list row: title, summary, author, group id, link object text,
 * flags and counts.
 */
package com.dortavel.decoration.entity;

public class ChatEntity {

	public String title;
	public String date;
	public String summary;
	public String userface;
	public int chatId;
	public int isSelType;
	public boolean isTop;
	public int userId;
	public int groupId;
	public String userName;
	public String linkObj;
	public boolean isPraise;
	public int commentCount;
	public int recommendCount;
}
