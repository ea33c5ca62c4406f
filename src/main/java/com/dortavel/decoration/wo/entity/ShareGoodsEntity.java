/*
 * Carries one shared item's display, author and counter data as public fields. Identity depends
 * only on showId, so two instances with the same id compare equal and hash alike.
 */
package com.dortavel.decoration.wo.entity;

/**
 * 分享单品实体
 */
public class ShareGoodsEntity {
    public int showId;//图集ID
    public int userId;//上传者ID
    public String userFace;//用户图标
    public String userName;//用户名
    public String publishTime;//发布时间
    public String title;//标题
    public String imageUrl;
    public int showType;
    public boolean isCollect;//是否收藏
    public int collectCount;//被收藏数
    public String detail;//描述
    public boolean isDelete;
    public boolean isPraise;//是否顶
    public int commentCount;//评论数
    public String summary;//摘要
    public int praiseCount;//顶的次数
    public String shareUrl;//分享链接
    public String coverImageUrl;//封面图片
    public int coverImageWidth;
    public int coverImageHeight;
    public int status;
    public String msg;


    /**
     * Only showId is compared, so an updated copy with a new praiseCount or isCollect still
     * matches its older copy in lists and sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShareGoodsEntity entity = (ShareGoodsEntity) o;

        return showId == entity.showId;

    }

    @Override
    public int hashCode() {
        // Returns showId itself, which stays consistent with equals.
        return showId;
    }
}
