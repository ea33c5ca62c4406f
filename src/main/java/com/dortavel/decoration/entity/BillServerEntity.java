/*
 * Bill record in the server's shape, with its times held as strings.
 */
package com.dortavel.decoration.entity;

public class BillServerEntity {
    public String appBillId;
    public String billName;
    public double budget;
    public String createTime;
    public String editTime;
    public String lastTime;
    public int userId;
}
