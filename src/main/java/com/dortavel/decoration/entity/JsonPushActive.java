/*
 * Push payload holding only an id.
 */
package com.dortavel.decoration.entity;

public class JsonPushActive {

	public int id;
}
