/*
 * Holds the largest group activity id and the largest group dynamic id.
 */
package com.dortavel.decoration.api.entity;

public class GroupContentMaxIdEntity {
    public int MaxGroupActivityId;//群活动
    public int MaxGroupDynamicId;//群动态
}
