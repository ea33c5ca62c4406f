/*
 * Four lists of bill and expenditure records, two plain and two for deletions; none has an
 * initializer, so each starts null.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class UnUploadStatusBillEntity {
    public ArrayList<BillServerEntity> billList;
    public ArrayList<ExpenditureServerEntity> expenditureList;
    public ArrayList<BillServerEntity> billDeleteList;
    public ArrayList<ExpenditureServerEntity> expenditureDeleteList; 
}
