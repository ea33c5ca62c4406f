/*
 * Holds a status with separate article and chat lists.
 */
package com.dortavel.decoration.entity;

import java.util.ArrayList;

public class FeaturedEntity {
    public int status;
    public ArrayList<ArticleEntity> articleList;
    public ArrayList<ChatEntity> chatList;
}
