package com.dortavel.decoration.circle.entity;

import com.dortavel.decoration.api.entity.CommentShareInfoEntity;

import java.util.ArrayList;

/**
 * Description: 问题详情实体类
 *
 */
public class QuestionDetailsEntity extends BaseEntity {
    public int ProjectId;
    public String ProjectName;
    public String Subject;
    public String Detail;// 提问详情
    public String PostTime;// 提问时间
    public int RewardCount;// 悬赏金额
    /**
     * A String here, as in AnswerDetailsEntity, while each answer entry holds UserId as an int.
     */
    public String UserId;// 用户Id
    public String UserFace;// 用户头像
    public String UserName;// 用户昵称
    public int PageSize;// 每页显示条数
    public int AnswerCount;// 回答数量
    public int PraiseCount;// 赞同数量
    public int OpposeCount;// 反对数量
    public boolean IsReward;//用户是否有悬赏
    public String LocationName;// 地址
    public boolean IsApproved;// 是否审核
    public ArrayList<QuestionDetailsAnswerListEntity> AnswerList;//回答列表
    /**
     * Entries compare by UserId, so contains and remove on this list work by id.
     */
    public ArrayList<PraiseUserListEntity> PraiseUserList;//赞同用户列表
    public String ReplyTime;// 待回答时间
    public CommentShareInfoEntity ShareInfo;
}
