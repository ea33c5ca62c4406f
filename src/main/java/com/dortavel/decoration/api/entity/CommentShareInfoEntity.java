/*
 * Holds share data for a page: title, description, image URL and link.
 */
package com.dortavel.decoration.api.entity;

public class CommentShareInfoEntity {
    public String Title;
    public String Desc;
    public String ImgUrl;
    public String Link;
}
