package com.dortavel.decoration.user.entity;

/**
 * 分享信息 实体类
 */
public class ShareInfoEntity {

    /*分享的标题*/
    public String Title;
    /*分享的描述*/
    public String Desc;
    /*分享的连接*/
    public String Link;
    /*分享的图*/
    public String ImgUrl;
}
