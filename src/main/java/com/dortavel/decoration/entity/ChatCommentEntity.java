/*
 * Public-field holder for one comment with author, text, time and praise state.
 */
package com.dortavel.decoration.entity;

public class ChatCommentEntity {

	public String userface;
	public int userId;
	public String name;
	public String content;
	public String time;
	public int praiseCount;
	public boolean isPraise;
	public int commentId;
}
