/*
 * Holds one home-page activity entry: its id, title, image and time bounds.
 */
package com.dortavel.decoration.api.entity;

public class ActivityListEntity{

    public int DataId;
    public String Title;
    public String ImageUrl;
    public long BeiginTime;
    public long EndTime;
    public long TimeDiff;
}
