/*
 * Push payload holding only a group id.
 */
package com.dortavel.decoration.entity;

public class JsonPushGroup {

	public int groupId;
}
