/*
 * Plain data holder for one praise record: the subject and project it targets, the praise type,
 * the praising user's id, name and avatar, the praise time, and the floor and reply id it applies
 * to.
 */
package com.dortavel.decoration.chat.entity;

public class MyPraiseEntity {
    /**
     *帖子Id
     */
    public int SubjectId;
    /**
     *帖子标题
     */
    public String Title;
    /**
     *项目Id
     */
    public int ProjectId;
    /**
     *项目名称
     */
    public String ProjectName;
    /**
     *点赞类型
     */
    public int PraiseType;
    /**
     *点赞用户Id
     */
    public int UserId;
    /**
     *点赞用户名称
     */
    public String UserName;
    /**
     *点赞用户头像
     */
    public String UserFace;
    /**
     *点赞时间
     */
    public long PraiseDate;
    /**
     *点赞楼层
     */
    public int PraiseFloor;
    /**
     *点赞回复Id
     */
    public int ReplyId;


}
