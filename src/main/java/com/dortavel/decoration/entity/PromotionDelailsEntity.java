/*
 * Promotion details: title, description, end date, collection flag, an id and a status code.
 */
package com.dortavel.decoration.entity;

/**
 * 促销详情
 * 
 */
public class PromotionDelailsEntity {

    public String title;
    public int status;// 200正常 0错误信息
    public boolean isCollect;
    public int commonId;
    public String endDate;
    public String description;

}
