/*
 * Chat topic holder with text, counts and flags; only groupTitle starts as an empty string, the
 * other strings as null.
 */
package com.dortavel.decoration.entity;

public class ChatSubjectEntity {

	public String title;
	public String name;
	public String content;
	public String msg;
	public String linkObj;
	public String date;
	public int chatId;
	public int userId;
	public int status;
	public int commentCount;
	public boolean isParise;
	public boolean isCollect;
	public String groupTitle = "";
}
