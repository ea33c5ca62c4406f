/*
 * Holds one question search hit: the question's id, subject, detail and counts, its project and
 * location, its author, one tag, and whether the viewer praised it.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: 问题搜索结果实体类
 *
 */
public class SearchQuestionEntity {
    public String LocationName;
    public int ProjectId;
    public String ProjectName;
    public int ReplyCount;
    public int Id;
    public String Subject;
    public String Detail;
    public int PraiseCount;
    public String PostTime;
    public String UserFace;
    public String UserName;
    public int UserId;
    public int TagId;
    public String TagName;
    public boolean IsPraised;
}
