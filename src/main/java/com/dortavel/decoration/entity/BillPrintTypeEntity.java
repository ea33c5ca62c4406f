/*
 * Printable bill node whose items hold nodes of the same type, so rows can nest.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class BillPrintTypeEntity {
    public double price;
	public int billType;
	public String billTypeName;
    public ArrayList<BillPrintTypeEntity> items;
}
