package com.dortavel.nimim.group.entity;

/**
 *  小区小组的等级模版内容
 */


public class GroupGradeEntity {
    //等级
    public int Grade;

    //等级名称
    public String GradeName;
}
