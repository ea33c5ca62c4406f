package com.dortavel.decoration.api.entity;

/**
 * One entry of JsonArticle.CommentList or HotCommentList. ShowType and IsCanReply are int flags,
 * while IsPraise is a boolean.
 */
public class ArticleReplyEntity {
    public int CommentId;
    public int UserId;//跳转用户个人主页 UserId=0 游客
    public String UserName;  //如果为空显示匿名用户
    public String UserFace;
    public String Detail;
    public String QuoteDetail;
    public int PraiseNum;
    /**
     * ShowType
     * 0 :正常类型
     * 1 :非正常显示
     * 省略点说明 0隐藏1展示
     */
    public int ShowType;
    /**
     * 是否可点击回复  0:不可点击 1:可点击
     */
    public int IsCanReply;
    public int ReplyCommentId;  //产品说的弹窗回复id
    public String PostTime;
    public String IMAccount;  //网易云信通讯的AccId（客服才有）
    public boolean IsPraise;  //是否点赞
}
