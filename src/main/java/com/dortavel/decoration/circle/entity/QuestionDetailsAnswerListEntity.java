/*
 * Holds one answer in a question's answer list, with its author, counts and image URLs. It also
 * records whether the viewer praised it and whether its text needs expanding.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

/**
 * Description: QuestionDetailsAnswerListDTO实体类
 *
 */
public class QuestionDetailsAnswerListEntity {
    public int AnswerId;
    public String Detail;
    public int PraiseCount;
    public int ReplyCount;
    public String PostTime;
    public String UserFace;
    public String UserName;
    public int UserId;
    public int QuestionId;
    public boolean IsPraised;// 是否已经赞同回答
    public boolean HasMoreDetail;// 是否需要展开
    public ArrayList<String> ImageUrlList;
}
