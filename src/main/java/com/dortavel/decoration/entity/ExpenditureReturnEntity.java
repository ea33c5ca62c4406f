/*
 * Holds status, image URL and appBillDetailId from an expense upload.
 */
package com.dortavel.decoration.entity;

public class ExpenditureReturnEntity {
    public int status;
    public String imageUrl;
    public String appBillDetailId;
}
