/*
 * Public-field data holder for one post image: three URLs plus height and width.
 */
package com.dortavel.decoration.team.entity;

public class JsonGroupDynamicImageEntity {
    public String BigImageUrl;
    public String ImageUrl;
    public int Height;
    public int Width;
    public String ThumbImageUrl;
}
