/*
 * Root of the bill type tree, holding BillBigTypeJsonEntity nodes in items.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class BillTypeJsonEntity {

	public ArrayList<BillBigTypeJsonEntity> items;


}
