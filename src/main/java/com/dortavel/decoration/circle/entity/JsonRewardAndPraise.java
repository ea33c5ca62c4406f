/*
 * Generic page wrapper whose List field has type T, shared by reward and praise lists.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: json封装，赞同和悬赏共用
 *
 */
public class JsonRewardAndPraise<T> {
    public int PageSize;
    public T List;
    public String GoldDetailUrl;
}
