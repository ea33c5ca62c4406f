/*
 * Holds one tag attached to a question: its id, name and type.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: QuestionDetailsTagListDTO实体类
 *
 */
public class QuestionDetailsTagListEntity {
    public int TagId;
    public String TagName;
    public String TagType;
}
