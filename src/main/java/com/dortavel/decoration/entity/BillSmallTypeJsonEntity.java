/*
 * Leaf of the bill type tree: an id and a title.
 */
package com.dortavel.decoration.entity;

public class BillSmallTypeJsonEntity {

	public int id;
	public String title;
}
