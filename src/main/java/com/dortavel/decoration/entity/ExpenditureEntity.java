/*
 * Expense record with long times and upload and delete flags; expenditureId, photoUrl and
 * photoBase64 start as empty strings, while the other strings start null.
 */
package com.dortavel.decoration.entity;

public class ExpenditureEntity {
    public String expenditureId = "";
    public int id;
    public String desc;
    public double amounts;
    public double totalAmounts;
    public long date;
    public int bigTypeValue;
    public String bigTypeName;
    public int smallTypeValue;
    public String smallTypeName;
    public String photoUrl = "";
    public String photoBase64 = "";
    public int userId;
    public int isDelete;
    public String accountId;
    public int countNum;
	public int uploadStatus;
    public long createTime;
    public long editTime;
}
