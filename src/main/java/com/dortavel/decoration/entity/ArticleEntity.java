/*
 * Public-field data holder; every field, picList included, starts as null, 0 or false until the
 * code filling it assigns it.
 */
package com.dortavel.decoration.entity;

import java.util.List;

/**
 * Article summary; picList holds the picture URLs.
 */
public class ArticleEntity {
    public List<String> picList;
    public int bbsId;
    public String title;
    public String summary;
    public String userface;
    public String userName;
    public int houseType;
    public int isSelType;
    public boolean isRecommend;
    public String styleName;
    public int userId;
}
