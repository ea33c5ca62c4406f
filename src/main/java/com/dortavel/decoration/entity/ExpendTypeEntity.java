/*
 * Same field layout as EnumsTypeEntity: value, title and int parent.
 */
package com.dortavel.decoration.entity;

public class ExpendTypeEntity {

	public int value;
	public String title;
	public int parent;
}
