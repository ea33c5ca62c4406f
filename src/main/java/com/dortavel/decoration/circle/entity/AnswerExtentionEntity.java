/*
 * Carries the viewer's praise, oppose, follow, reward and collect flags for an answer, plus the
 * Status and Message inherited from BaseEntity.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: AnswerDetailsStatusDTO实体类
 *
 */
public class AnswerExtentionEntity extends BaseEntity {
    public boolean IsPraise;
    public boolean IsOpposed;
    public boolean IsFollowed;
    public boolean IsReward;
    public boolean IsCollected;
}
