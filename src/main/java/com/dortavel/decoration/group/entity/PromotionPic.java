package com.dortavel.decoration.group.entity;

public class PromotionPic {
    /**
     * The full image and its thumbnail each carry their own url and size.
     */
    public int Height;
    public String ImageUrl;
    public int ThumbHeigth;
    public String ThumbImageUrl;
    public int ThumbWidth;
    public int Width;
}
