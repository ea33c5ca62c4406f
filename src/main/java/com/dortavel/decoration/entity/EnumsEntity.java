/*
 * Groups the enumeration lists; billType alone uses the two-level BillTypeJsonEntity tree instead
 * of a flat EnumsJsonEntity list.
 */
package com.dortavel.decoration.entity;

public class EnumsEntity {

	public EnumsJsonEntity activeType;
	public EnumsJsonEntity albumStyle;
	public EnumsJsonEntity albumSpace;
	public EnumsJsonEntity articleProcess;
	public EnumsJsonEntity articleSquare;
	public EnumsJsonEntity albumGrade;
	public BillTypeJsonEntity billType;
	public EnumsJsonEntity articleStyle;
}
