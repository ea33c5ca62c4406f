/*
 * Packages a user profile for sharing in two forms. One is a ShareDataEntity with title, link,
 * description and image taken from a ShareInfoEntity. The other is a UserCardMessage chat
 * attachment that getAttachment builds from the profile fields on each call. The object is passed
 * around as a Parcel, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dortavel.decoration.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.chat.message.UserCardMessage;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

public class ShareUserEntity implements IShareEntity {
    private String mUserName;
    private int mFansCount;
    private int mPublishCount;
    private String mMarks;
    private int mUserId;
    /**
     * Link-preview data. getShareData hands out this same instance, and getAttachment reuses its
     * image URL as the card icon.
     */
    private ShareDataEntity mEntity;

    public ShareUserEntity(ShareInfoEntity entity, String userName, int userId, String marks, int publishCount, int fansCount) {
        // A null description becomes an empty string. Title, link and image URL pass through
        // unchanged, even if null.
        this.mEntity = new ShareDataEntity(
                entity.Title,
                0,
                entity.Link,
                entity.Desc == null ? "" : entity.Desc,
                entity.ImgUrl,
                null
        );
        this.mUserName = userName;
        this.mUserId = userId;
        this.mPublishCount = publishCount;
        this.mMarks = marks;
        this.mFansCount = fansCount;
    }

    @Override
    public MsgAttachment getAttachment() {
        UserCardMessage data = new UserCardMessage();
        data.setUserName(mUserName);
        data.setUserId(mUserId);
        data.setFansCount(mFansCount);
        data.setMarks(mMarks);
        data.setPublishCount(mPublishCount);
        data.setImageIcon(mEntity.getImageUrl());
        return data;
    }

    @Override
    public ShareDataEntity getShareData() {
        return mEntity;
    }

    @Override
    public int getItemMask() {
        // Fixed mask, the same for every instance whatever the user.
        return 1087;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_USER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as entity, name, id, publish count, marks, fans count, and the Parcel
        // constructor reads in exactly this order. Swapping two int writes would silently exchange
        // their values on the other side.
        dest.writeParcelable(this.mEntity, flags);
        dest.writeString(this.mUserName);
        dest.writeInt(this.mUserId);
        dest.writeInt(this.mPublishCount);
        dest.writeString(this.mMarks);
        dest.writeInt(this.mFansCount);
    }

    protected ShareUserEntity(Parcel in) {
        // ShareDataEntity's class loader is needed to rebuild the nested parcelable.
        this.mEntity = in.readParcelable(ShareDataEntity.class.getClassLoader());
        this.mUserName = in.readString();
        this.mUserId = in.readInt();
        this.mPublishCount = in.readInt();
        this.mMarks = in.readString();
        this.mFansCount = in.readInt();
    }

    public static final Parcelable.Creator<ShareUserEntity> CREATOR = new Parcelable.Creator<ShareUserEntity>() {
        @Override
        public ShareUserEntity createFromParcel(Parcel source) {
            return new ShareUserEntity(source);
        }

        @Override
        public ShareUserEntity[] newArray(int size) {
            return new ShareUserEntity[size];
        }
    };
}
