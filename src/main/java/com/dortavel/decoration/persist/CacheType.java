package com.dortavel.decoration.persist;

/**
 * 各种缓存
 */
public class CacheType {
    /**
     * 促销列表缓存
     */
    public static int TYPE_PROMOTIONLIST = 4;
}
