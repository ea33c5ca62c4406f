package com.dortavel.decoration.entity;

/**
 * Business promotion with image, subject, time text, sign-up count and collect flag.
 */
public class BusinessActiveEntity {
    public String imageUrl;
    public String subject;
    public String activityTime;
    public int enrollCount;
    public int isSelType;
    public boolean isCollect;
    public int bbsId;
}
