/*
 * Wraps a link share with title, summary, image and target URL as an IShareEntity, keeping the
 * values in one ShareDataEntity built at construction. getShareData hands that object out, and
 * getAttachment converts it into an ArticleAttachment chat message. writeToParcel, the Parcel
 * constructor and CREATOR let the entity be passed through an Android Parcel by writing and
 * reading that single field.
 */
package com.dortavel.decoration.browser.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.chat.message.ArticleAttachment;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

public class ShareLinkEntity implements IShareEntity {

    /**
     * This is the only state; it is final, so both constructors must assign it, and it is all that
     * gets parcelled.
     */
    private final ShareDataEntity mEntity;


    public ShareLinkEntity(String title, String summary, String imageUrl, String targetUrl) {
        mEntity = new ShareDataEntity(title, 0, imageUrl, summary, targetUrl, null);
    }

    @Override
    public MsgAttachment getAttachment() {
        // Only title, content, image URL and link URL are set, so sourceName and sourceIconUrl
        // keep their empty-string defaults.
        ArticleAttachment attachment = new ArticleAttachment();
        attachment.setTitle(mEntity.getTitle());
        attachment.setContent(mEntity.getSummary());
        attachment.setImgUrl(mEntity.getImageUrl());
        attachment.setLinkUrl(mEntity.getTargetUrl());
        return attachment;
    }

    @Override
    public ShareDataEntity getShareData() {
        return mEntity;
    }

    @Override
    public int getItemMask() {
        return 1855;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_BROWSER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes just mEntity, so the Parcel constructor below must read back exactly one
        // Parcelable in the same order.
        dest.writeParcelable(this.mEntity, flags);
    }

    protected ShareLinkEntity(Parcel in) {
        this.mEntity = in.readParcelable(ShareDataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareLinkEntity> CREATOR = new Parcelable.Creator<ShareLinkEntity>() {
        @Override
        public ShareLinkEntity createFromParcel(Parcel source) {
            return new ShareLinkEntity(source);
        }

        @Override
        public ShareLinkEntity[] newArray(int size) {
            return new ShareLinkEntity[size];
        }
    };
}
