package com.dortavel.decoration.api.entity;

/**
 * Opening post of an article thread. Flag takes a FLAG_* value; VideoUrl, BackImageUrl and Size
 * are the video post fields.
 */
public class ArticleTopicEntity {
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_IMAGE = 1;
    public static final int FLAG_VIDEO = 2;
    public static final int FLAG_PANORAMA = 3;

    public int UserId;
    public int CommentId;   //贴子id
    public String UserName;  //楼主用户名 如果是 匿名用户  则 UserId=0  UserName=匿名用户
    public String UserFace;  //楼主用户头像Url
    /**
     * Time holds the date and PostTime the time of day, so a full timestamp needs both.
     */
    public long Time;    //年月日
    public String PostTime;  //时分秒
    public String Subject;  //主题
    public String Sign;  //个性签名
    public String Detail;  //主题内容
    public long Size;  //视频大小
    public int Flag;  //Flag =0 表示普通贴子  =1表示图片贴子  =2表示视频贴子  =3表示全景贴子
    public String VideoUrl;  //视频贴子Url
    public String BackImageUrl;  //视频封面Url
    public boolean IsCollection;  //是否收藏
    public boolean IsCanReply;
    public String IMAccount;  //网易云信通讯的AccId

}
