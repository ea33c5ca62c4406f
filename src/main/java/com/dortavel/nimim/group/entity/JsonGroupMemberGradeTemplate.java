/*
 * Gson-mapped grade template: an id plus its list of grade levels and names.
 */
package com.dortavel.nimim.group.entity;

import java.util.ArrayList;

/**
 * 小区小组会员等级模版
 */


public class JsonGroupMemberGradeTemplate {
    public int TemplateId;
    public ArrayList<GroupGradeEntity> GradeList;
}
