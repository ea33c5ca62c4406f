package com.dortavel.decoration.entity;

import java.util.List;

/**
 * Article summary; picList holds untyped Objects, so readers must cast each element.
 */
public class ArticleEntity {
    public List<Object> picList;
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
