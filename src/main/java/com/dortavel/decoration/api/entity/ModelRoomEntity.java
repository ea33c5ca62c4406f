/*
 * Holds one sample-room article entry: title, flags, tag, icon type, article id, view count and
 * image.
 */
package com.dortavel.decoration.api.entity;

public class ModelRoomEntity {

    public String Title;
    public int Flag;
    public int SubjectType;
    public String TagName;
    public int IconsType;
    public int ArticleId;
    public int ViewCount;
    public String ImageUrl;
    public String FlagName;

}
