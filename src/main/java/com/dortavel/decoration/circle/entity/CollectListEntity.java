/*
 * Wraps a list of integer values under a field named List.
 */
package com.dortavel.decoration.circle.entity;

import java.util.List;

/**
 * Description: 收藏列表
 *
 */
public class CollectListEntity {
    public List<Integer> List;
}
