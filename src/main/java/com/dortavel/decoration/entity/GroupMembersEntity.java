/*
 * One group member: user id, name and face image.
 */
package com.dortavel.decoration.entity;

public class GroupMembersEntity {

	public int userId;
	public String userName;
	public String userface;
}
