/*
 * Album entry with owner, full and thumbnail image URLs, collect flag and isSelType.
 */
package com.dortavel.decoration.entity;

public class AlbumEntity {

    public int userId;
    public String userName;
    public String imageUrl;
    public int id;
    public String name;
    public String thumbImageUrl;
    public boolean isCollect;
    public int isSelType;
}
