package com.dortavel.decoration.user.entity;

import java.util.List;

/**
 * 请求的用户信息
 */
public class MeUserEntity {

    /*用户Id*/
    public int UserId;
    /*用户昵称*/
    public String NickName;
    /*用户头像(存地址)*/
    public String UserFace;
    /*用户是否关注此人*/
    public boolean IsAttention;
    /*用户背景图*/
    public String BackgroundUrl;
    /*1:装饰师 2:设计师 3:业主 4:家具经销商 5:灯饰经销商 6:IT网络经销商 7:家居经销商*/
    public int UserType;
    /*1:男 2:女*/
    public int Gender;
    /*签到状态 true:已签到 false:未签到*/
    public boolean IsCheckIn;
    /*个性签名*/
    public String Sign;
    /*用户签到开始时间*/
    public long RegisterTime;
    /*用户服务标签*/
    public List<String> TalentNameList;
    /*关注数*/
    public int AttentionCount;
    /*粉丝数*/
    public int FansCount;
    /*加入的小组数*/
    public int GroupCount;
    /*发贴数*/
    public int PublishCount;
    /*回复数*/
    public int ReplyCount;
    /*网易云信accid*/
    public String NeteaseId;
    /*达人等级*/
    public int TalentType;

    /*用户是否屏蔽好友*/
    public boolean IsBlock;

    /**
     * Nested object. Gson leaves it null when the key is absent.
     */
    public ShareInfoEntity ShareInfo;
}
