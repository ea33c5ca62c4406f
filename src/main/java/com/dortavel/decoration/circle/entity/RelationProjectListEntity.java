/*
 * Holds one project linked to a community detail, by id and name.
 */
package com.dortavel.decoration.circle.entity;

/**
 *
 * 社区详情关联楼盘
 *
 */
public class RelationProjectListEntity {
    public int ProjectId;
    public String ProjectName;
}
