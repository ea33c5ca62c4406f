/*
 * Result of replying to a case; ArticleDetailsFetcherV2 treats status 200 as success.
 */
package com.dortavel.decoration.entity;

/**
 * 回复案例
 * 
 */
public class ReplyArticleEntity {
    
    public int status;  //200;
}
