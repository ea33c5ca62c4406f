/*
 * Subject record whose text fields start as empty strings rather than null, except imageUrl.
 */
package com.dortavel.decoration.entity;

public class ArticleSubjectEntity {
    public boolean isCollect;
    public String userName = "";
    public String userHead = "";
    public String subject = "";
    public String detail = "";
    public String date = "";
    public String imageUrl;
    public int userId;
    public int status;
    public int id;
    public int houseType;
}
