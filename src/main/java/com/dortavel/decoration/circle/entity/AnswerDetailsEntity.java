package com.dortavel.decoration.circle.entity;

import com.dortavel.decoration.api.entity.CommentShareInfoEntity;

import java.util.ArrayList;

/**
 * Description: AnswerDetailsDTO实体类
 *
 */
public class AnswerDetailsEntity extends BaseEntity {
    /**
     * Status and Message come from BaseEntity.
     */
    public int AnswerId;//回答id
    public String Subject;//问题主题
    public String Detail;//回答详情
    public int PraiseCount;//赞同回答数
    public int OpposeCount;//反对回答数
    /**
     * UserId is a String here but an int on the comment entries, so compare it as text.
     */
    public String UserId;//用户id
    public String UserFace;//用户头象
    public String UserName;//用户昵称
    public int QuestionId;//提问id
    public int RewardCount;//悬赏金额
    public String PostTime;//回答时间
    public int ReplyCount;//回复条数
    public int PageSize;//每页回复条数
    public QuestionInfoEntity QuestionInfo;//提问信息
    /**
     * Stays null until assigned; check before iterating.
     */
    public ArrayList<AnswerDetailsCommentListEntity> CommentList;//回答评论
    public CommentShareInfoEntity ShareInfo;
}
