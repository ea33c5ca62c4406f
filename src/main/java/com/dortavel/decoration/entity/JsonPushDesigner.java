/*
 * Push payload with a designer's user id, name and face image.
 */
package com.dortavel.decoration.entity;

public class JsonPushDesigner {

	public int userId;
	public String userName;
	public String userFace;
}
