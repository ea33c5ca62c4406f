/*
 * Bill record with long timestamps; billId starts as an empty string, not null.
 */
package com.dortavel.decoration.entity;

public class BillEntity {
	public String billId = "";
	public String billName;
	public long createTime;
	public long lastTime;
	public long endDate;
	public long startDate;
	public double budget;
	public int id;
	public int userId;
	public double totalAmounts;
	public int billDetailCount;
	public int payAmount;
	public int isSelType;
	public int isDefault;
}
