/*
 * Share payload that carries only an image URL. getShareData exposes that entity, getType reports
 * an image share, and getAttachment yields no chat message at all. The Parcelable members pass the
 * single wrapped entity through a Parcel.
 */
package com.dortavel.decoration.wa.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

/**
 * Description :稿子分享的图片
 */
public class ShareArticleImageEntity implements IShareEntity {

    private final ShareDataEntity mEntity;

    public ShareArticleImageEntity(String imgUrl) {
        // Only the image URL is filled; every other field keeps what the no-arg constructor gave
        // it.
        mEntity = new ShareDataEntity();
        mEntity.setImageUrl(imgUrl);
    }

    @Override
    public MsgAttachment getAttachment() {
        // Always null, so any caller that sends this entity as a chat attachment must check for
        // null first.
        return null;
    }

    @Override
    public ShareDataEntity getShareData() {
        return mEntity;
    }

    @Override
    public int getItemMask() {
        // Same fixed mask as ShareActivityEntity and ShareTuanEntity.
        return 1087;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_IMAGE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped entity travels; the Parcel constructor reads that one value back.
        dest.writeParcelable(this.mEntity, flags);
    }

    protected ShareArticleImageEntity(Parcel in) {
        this.mEntity = in.readParcelable(ShareDataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareArticleImageEntity> CREATOR = new Parcelable.Creator<ShareArticleImageEntity>() {
        @Override
        public ShareArticleImageEntity createFromParcel(Parcel source) {
            return new ShareArticleImageEntity(source);
        }

        @Override
        public ShareArticleImageEntity[] newArray(int size) {
            return new ShareArticleImageEntity[size];
        }
    };
}
