/*
 * Pairs a group sub-type id with its display name.
 */
package com.dortavel.decoration.group.entity;

/**
 *@desc Group类型
 */

public class JsonGroupChildTypeEntity {

    public int TypeId;
    public String TypeName;
}
