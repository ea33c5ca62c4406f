package com.dortavel.decoration.chat.event;

/**
 * Plain public fields; width, height and type stay 0 unless set.
 */
public class SyncRecord {
    public String content;
    public String title;
    public String url;
    public int type;

    public int width;
    public int height;

    /** The business card shared into a chat. */
    public int userId;
    public String userName;
    public String imageIcon;
    public String marks;
    public int publishCount;
    public int fansCount;

}
