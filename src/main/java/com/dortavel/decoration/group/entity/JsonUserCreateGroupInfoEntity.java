/*
 * Holds a result code and message, plus the grade and member cap that apply to creating a group.
 */
package com.dortavel.decoration.group.entity;

public class JsonUserCreateGroupInfoEntity {
    public int ResultCode;
    public String ResultMessage;// 错误描述
    public int CreateGroupGrade;// 创建社群所需等级
    public int GroupMemberLimit; // 社群上限人数
}
