/*
 * Holds one tab's id, display name and user count, with no behavior.
 */
package com.dortavel.decoration.circle.entity;

/**
 * 楼盘达人列表
 *
 */
public class SuperiorTabListEntity {
    public int TabId;
    public String TabName;
    public int UserCount;
}
