package com.dortavel.decoration.api.entity;

import java.util.List;

/**
 * Related info for an article: images, tags, counters, and the user's praise and collection state.
 */
public class JsonArticleRelationEntity {
    public String ImageUrl;  //图片
    public String StyleTag;  //风格
    public int ShareNumber;  //3投票数
    public int ViewCount;  //浏览数量
    public String AreaTag;  //面积
    public int Flag;//标签 根据标签判断跳转实景或者3DMAX Flag: 3d_max标签：640000 实景图：640001
    public boolean IsPraise;  //  用户是否点赞
    public boolean IsCollection;  //  用户是否收藏
    public List<RelateCommentEntity> RelateCommentList;
    public List<TagEntity> CommentTagList;
    public String FlagName;
}
