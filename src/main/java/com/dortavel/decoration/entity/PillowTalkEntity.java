package com.dortavel.decoration.entity;

/**
 * 悄悄话
 * 
 */
public class PillowTalkEntity {

    /**
     * "SenderId": 21, "SendDate": "2014年09月04日 15:29",
     * "TalkId": 2, "UserFace":
     * "Resources/Images/e5c2615cf96d4ae79148ec7d0daaf55b.png", "Content": "在哪家家装公司呀！",
     * "UnReadCount": 3
     */
    public String talkName;
    public String content;
    public String sendDate;// 发送日期
    /**
     * talkId 0 means no conversation yet, and the user is prompted to send one.
     */
    public int talkId; // 0 -请发送消息吧
    public String userface; // 如果为文件夹，用Resources/Images/default_folder.png"
    /**
     * Unread messages in this talk, e.g. 3 in the sample.
     */
    public int unReadCount;

}
