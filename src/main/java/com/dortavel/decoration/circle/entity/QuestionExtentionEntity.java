/*
 * Carries the viewer's praise, follow, reward and collect flags for a question and its tag list,
 * plus the inherited Status and Message.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

/**
 * Description: QuestionDetailsStatusDTO实体类
 *
 */
public class QuestionExtentionEntity extends BaseEntity {
    public boolean IsPraised;//是否已赞同
    public boolean IsFollowed;
    public boolean IsReward;//是否已悬赏
    public boolean IsCollected;
    public ArrayList<QuestionDetailsTagListEntity> TagList;
}
