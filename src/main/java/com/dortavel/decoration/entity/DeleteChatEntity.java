/*
 * Single-field holder for a status code.
 */
package com.dortavel.decoration.entity;

public class DeleteChatEntity {

	public int status;
}
