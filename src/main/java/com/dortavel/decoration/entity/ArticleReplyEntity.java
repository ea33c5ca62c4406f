/*
 * Public-field holder for one reply: author, date, text and image URL.
 */
package com.dortavel.decoration.entity;

public class ArticleReplyEntity {
    public String imageUrl;
    public String userFace;
    public String date;
    public int userId;
    public String userName;
    public String detail;
}
