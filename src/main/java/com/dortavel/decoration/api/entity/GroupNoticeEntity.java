/*
 * Holds one group announcement: ids, author, publish time, text and the author's source type.
 */
package com.dortavel.decoration.api.entity;

public class GroupNoticeEntity {
    public int AnnouncementId;
    public int GroupId;
    public int UserId;
    public long PublishTime;//发布时间
    public String Content;
    public int SourceType;  //1 是用户 3 是商家
}
