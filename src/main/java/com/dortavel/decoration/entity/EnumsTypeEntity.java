/*
 * Enumeration entry with a value, a title and an int parent.
 */
package com.dortavel.decoration.entity;

public class EnumsTypeEntity {

	public int value;
	public String title;
	public int parent;
}
