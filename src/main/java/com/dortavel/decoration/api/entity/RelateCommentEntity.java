/*
 * Holds one related-post card: title, views, board, flag, post id, watermark type, image and
 * project id.
 */
package com.dortavel.decoration.api.entity;

public class RelateCommentEntity {
    public String Title;
    public int ViewCount;  //浏览数量
    public int BoardId;
    public String FlagName;
    public int CommentId;
    public int Flag;
    public int IconsType;  // 0启动水印  -1表示普通贴子背景无水印
    public String ImageUrl;  //图片Url
    public int ProjectId;
}
