/*
 * Holds the asker's face, name, id and post time for a question.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: QuestionInfoDTO实体类
 *
 */
public class QuestionInfoEntity {
    public String UserFace;
    public String UserName;
    public int UserId;
    public String PostTime;
}
