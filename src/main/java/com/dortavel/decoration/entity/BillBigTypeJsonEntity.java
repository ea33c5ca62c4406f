/*
 * Upper node of the bill type tree, with BillSmallTypeJsonEntity children in items.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class BillBigTypeJsonEntity {

	public int id;
	public String title;
	public ArrayList<BillSmallTypeJsonEntity> items;
}
