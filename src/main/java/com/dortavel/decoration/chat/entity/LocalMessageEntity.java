/*
 * Plain data holder for one message: title, image, content, content type, link and send time.
 */
package com.dortavel.decoration.chat.entity;

public class LocalMessageEntity {
    public String Title;
    public String ImageUrl;
    public String Content;
    public int ContentType;
    public String LinkUrl;
    public long SendTime;
}
