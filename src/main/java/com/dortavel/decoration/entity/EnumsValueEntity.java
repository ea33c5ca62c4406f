/*
 * One enumeration option: an id and its title.
 */
package com.dortavel.decoration.entity;

public class EnumsValueEntity {

	public int id;
	public String title;
}
