/*
 * Expense record in the server's shape with string times; shares the appBillId key with
 * BillServerEntity.
 */
package com.dortavel.decoration.entity;

public class ExpenditureServerEntity {
	public String recordTime;
	public String appBillDetailId;
	public int billType;
    public String remark;
	public String imageUrl;
	public double price;
	public String createTime;
    public String editTime;
    public String appBillId;
    public int userId;
}
