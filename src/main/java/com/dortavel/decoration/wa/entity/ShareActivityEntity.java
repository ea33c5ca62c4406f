/*
 * Wraps title, summary, link and image URL in one ShareDataEntity built at construction and
 * exposes it through the IShareEntity contract. getShareData returns that same instance, and
 * getAttachment copies four of its fields into a new ArticleAttachment for chat. The Parcelable
 * members write and restore the wrapped entity, which is the only state parcelled.
 */
package com.dortavel.decoration.wa.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.chat.message.ArticleAttachment;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

public class ShareActivityEntity implements IShareEntity {
    private final ShareDataEntity mEntity;

    public ShareActivityEntity(String title, String content, String url, String imgUrl) {
        // Argument order differs from this constructor's: url comes before content, and a fixed 0
        // and null fill the other two slots.
        mEntity = new ShareDataEntity(title, 0, url, content, imgUrl, null);
    }

    @Override
    public MsgAttachment getAttachment() {
        ArticleAttachment mMessage = new ArticleAttachment();
        mMessage.setLinkUrl(mEntity.getTargetUrl());
        mMessage.setImgUrl(mEntity.getImageUrl());
        mMessage.setContent(mEntity.getSummary());
        mMessage.setTitle(mEntity.getTitle());
        return mMessage;
    }

    @Override
    public ShareDataEntity getShareData() {
        return mEntity;
    }

    @Override
    public int getItemMask() {
        // Fixed mask, the same value ShareTuanEntity and ShareArticleImageEntity return;
        // ShareArticleEntity returns 1279.
        return 1087;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_WO_ACTIVITY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped entity is written, so the Parcel constructor below must read exactly
        // one parcelable back.
        dest.writeParcelable(this.mEntity, flags);
    }

    protected ShareActivityEntity(Parcel in) {
        this.mEntity = in.readParcelable(ShareDataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareActivityEntity> CREATOR = new Parcelable.Creator<ShareActivityEntity>() {
        @Override
        public ShareActivityEntity createFromParcel(Parcel source) {
            return new ShareActivityEntity(source);
        }

        @Override
        public ShareActivityEntity[] newArray(int size) {
            return new ShareActivityEntity[size];
        }
    };
}
