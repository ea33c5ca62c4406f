/*
 * Plain data holder for one @-mention record: the subject and reply it points to (subject id,
 * floor, reply id, board and project), the mentioning user's id, name and avatar, the time and a
 * title.
 */
package com.dortavel.decoration.chat.entity;

public class MyAtEntity {
    /**
     *Id
     */
    public int Id;

    public int SubjectType;

    /**
     *帖子Id
     */
    public int SubjectId;

    /**
     *楼层
     */
    public int ReplyFloor;

    /**
     *@的回复Id
     */
    public int ReplyId;
    /**
     *版块Id
     */
    public int BoardId;
    /**
     *项目Id
     */
    public int ProjectId;
    /**
     *项目名称
     */
    public String ProjectName;
    /**
     *@用户Id
     */
    public int UserId;
    /**
     *@用户名称
     */
    public String UserName;
    /**
     *@用户头像
     */
    public String UserFace;
    /**
     *@时间
     */
    public long AtTime;
    /**
     *标题
     */
    public String Title;
}
