/*
 * Push payload with id, style text and isCase flag.
 */
package com.dortavel.decoration.entity;

public class JsonPushCase {

	public int id;
	public String style;
	public boolean isCase;
}
