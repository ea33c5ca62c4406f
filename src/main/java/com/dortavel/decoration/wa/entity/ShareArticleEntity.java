/*
 * Builds the share payload for an article, either from separate fields or from a
 * CommentShareInfoEntity plus article id, and stores it in a single ShareDataEntity. getAttachment
 * turns that payload into a ShareMessage for chat, tagging it with this class's share type and the
 * article id as subject. Parcelling writes and reads only the wrapped entity, so a restored
 * instance carries the same fields.
 */
package com.dortavel.decoration.wa.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.api.entity.CommentShareInfoEntity;
import com.dortavel.decoration.chat.message.ShareMessage;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

/**
 * @Description 文章分享实体类
 */
public class ShareArticleEntity implements IShareEntity {

    /**
     * 分享的ShareDataEntity
     */
    private ShareDataEntity mShareDataEntity;

    /**
     * @param title    分享标题
     * @param content  分享内容
     * @param link     分享链接
     * @param imgUrl   分享的图片的Url
     * @param targetId 文章的Id
     */
    public ShareArticleEntity(String title, String content, String link, String imgUrl, int targetId) {
        // Starts from an empty ShareDataEntity and sets five fields; targetId is what
        // getAttachment later sends as the message's subject id.
        mShareDataEntity = new ShareDataEntity();
        mShareDataEntity.setTitle(title);
        mShareDataEntity.setSummary(content);
        mShareDataEntity.setTargetUrl(link);
        mShareDataEntity.setImageUrl(imgUrl);
        mShareDataEntity.setTargetId(targetId);
    }

    public ShareArticleEntity(CommentShareInfoEntity entity, int articleId) {
        // Maps Title, Desc, Link and ImgUrl onto title, content, link and image URL; a null entity
        // makes this line throw NullPointerException.
        this(entity.Title, entity.Desc, entity.Link, entity.ImgUrl, articleId);
    }




    @Override
    public MsgAttachment getAttachment() {
        ShareMessage mMessage = new ShareMessage();
        ShareDataEntity data = getShareData();
        mMessage.setTitle(data.getTitle());
        mMessage.setUrl(data.getTargetUrl());
        // Subject type comes from getType, so changing that method also changes what chat messages
        // report; project id is always sent as 0.
        mMessage.setSubjectType(getType());
        mMessage.setSubjectId(data.getTargetId());
        mMessage.setProjectId(0);
        mMessage.setImg(data.getImageUrl());
        mMessage.setDesc(data.getSummary());
        return mMessage;
    }

    @Override
    public ShareDataEntity getShareData() {
        return mShareDataEntity;
    }

    @Override
    public int getItemMask() {
        return 1279;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_ARTICLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single wrapped entity; the Parcel constructor reads it back in the same
        // order.
        dest.writeParcelable(this.mShareDataEntity, flags);
    }

    protected ShareArticleEntity(Parcel in) {
        this.mShareDataEntity = in.readParcelable(ShareDataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareArticleEntity> CREATOR = new Parcelable.Creator<ShareArticleEntity>() {
        @Override
        public ShareArticleEntity createFromParcel(Parcel source) {
            return new ShareArticleEntity(source);
        }

        @Override
        public ShareArticleEntity[] newArray(int size) {
            return new ShareArticleEntity[size];
        }
    };
}
