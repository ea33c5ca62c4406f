package com.dortavel.decoration.entity;

/**
 * 聊天
 * 
 */
public class MessageEntity {

    /**
     * date : 2014年07月20日 10:52
     * userName : 超级管理员
     * userface : aa
     * relateUserName : app3
     * relateUserId : 13
     * relateUserFace : Resources/Images/avatar_default.png
     * action : 3
     * chatId : 22
     * chatTitle :  app3
     * chatDetail : 111
     * groupId : 100
     * groupTitle :
     */

    public String date;
    /**
     * The date stays the server's preformatted text, e.g. 2014年07月20日 10:52, and is never parsed
     * here.
     */
    public String userName;
    public String userface;
    /** 发出此操作的用户名 */
    public String relateUserName;
    public int relateUserId;
    public String relateUserFace;
    public int action;//操作类型
    public int chatId;
    public String chatTitle;
    public String chatDetail;
    /**
     * groupTitle may arrive empty, as in the sample, even when groupId is set.
     */
    public int groupId;
    public String groupTitle;

}
