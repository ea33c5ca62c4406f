/*
 * Holds a title, summary, link and image URL in one ShareDataEntity fixed at construction.
 * getAttachment copies those four fields into a new ArticleAttachment for chat, and getType marks
 * the share with TYPE_SHARE_TUAN. The Parcelable members write and restore the wrapped entity as
 * the only state. Apart from its type constant it behaves like ShareActivityEntity.
 */
package com.dortavel.decoration.wa.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.chat.message.ArticleAttachment;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

public class ShareTuanEntity implements IShareEntity {
    private final ShareDataEntity mEntity;

    public ShareTuanEntity(String title, String summary, String url, String imageUrl) {
        // url goes in the third slot and summary in the fourth, matching ShareActivityEntity's
        // call; 0 and null fill the rest.
        mEntity = new ShareDataEntity(title, 0, url, summary, imageUrl, null);
    }

    @Override
    public MsgAttachment getAttachment() {
        // A fresh attachment is built per call, so changing one returned attachment does not
        // affect the entity or later calls.
        ArticleAttachment mMessage = new ArticleAttachment();
        mMessage.setTitle(mEntity.getTitle());
        mMessage.setContent(mEntity.getSummary());
        mMessage.setImgUrl(mEntity.getImageUrl());
        mMessage.setLinkUrl(mEntity.getTargetUrl());
        return mMessage;
    }

    @Override
    public ShareDataEntity getShareData() {
        return mEntity;
    }

    @Override
    public int getItemMask() {
        return 1087;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_TUAN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one parcelable; the constructor below must read exactly that one back.
        dest.writeParcelable(this.mEntity, flags);
    }

    protected ShareTuanEntity(Parcel in) {
        this.mEntity = in.readParcelable(ShareDataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareTuanEntity> CREATOR = new Parcelable.Creator<ShareTuanEntity>() {
        @Override
        public ShareTuanEntity createFromParcel(Parcel source) {
            return new ShareTuanEntity(source);
        }

        @Override
        public ShareTuanEntity[] newArray(int size) {
            return new ShareTuanEntity[size];
        }
    };
}
