/*
 * Printable bill summary with string times and BillPrintTypeEntity rows in items.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class BillPrintListEntity {
    public String billName;
    public String createTime;
    public String lastTime;
    public double budget;
    public double payAmount;
    public int status;
    public ArrayList<BillPrintTypeEntity> items;
}
