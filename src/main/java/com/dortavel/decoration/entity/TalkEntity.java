package com.dortavel.decoration.entity;

/**
 * 悄悄话
 * 
 */
public class TalkEntity {

    /**
     * SenderId : 21 ， SenderUserface :
     * Resources/Images/e5c2615cf96d4ae79148ec7d0daaf55b.png ，
     * 如果用户未登陆，那么该值为 Resources/Images/facePrivate.png Content : 在哪家家装公司呀！ ，
     * SendDate : 2014年09月04日 15:29 MessageId : 60 如果Sender为当前用户， MessageId:
     * 0代表正在发送，否则代表发送失败
     */
    public int senderId;
    /**
     * senderName is absent from the sample; a missing key leaves it null.
     */
    public String senderName;
    /**
     * Falls back to a private-face image path when the sender is not logged in.
     */
    public String senderUserface;
    public String content;
    public String sendDate;
    public int messageId; // 0代表正在发送，否则代表发送失败
}
