/*
 * Carries a community's share title, link, description and image. It passes them to the share
 * layer through IShareEntity and moves between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the four strings in the same order, or values land in the
 * wrong fields.
 */
package com.dortavel.decoration.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

/**
 * Description: 社区圈子分享内容
 *
 */
public class CommunityShareInfoEntity implements IShareEntity {
    public String Desc;
    public String ImgUrl;
    public String Link;
    public String Title;

    /**
     * No chat attachment is built for this share type, so callers get null.
     */
    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    @Override
    public ShareDataEntity getShareData() {
        // Passes 0 and null for the second and last ShareDataEntity arguments.
        return new ShareDataEntity(Title, 0, Link, Desc, ImgUrl, null);
    }

    @Override
    public int getItemMask() {
        return 1078;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_COMMUNITY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order ImgUrl, Link, Desc, Title must match the reads in the Parcel constructor.
        // Swapping either side would mix up the fields on the receiving end.
        dest.writeString(this.ImgUrl);
        dest.writeString(this.Link);
        dest.writeString(this.Desc);
        dest.writeString(this.Title);
    }

    protected CommunityShareInfoEntity(Parcel in) {
        this.ImgUrl = in.readString();
        this.Link = in.readString();
        this.Desc = in.readString();
        this.Title = in.readString();
    }

    /**
     * Required by Parcelable. It rebuilds instances through the protected Parcel constructor and
     * allocates arrays of the requested size.
     */
    public static final Parcelable.Creator<CommunityShareInfoEntity> CREATOR = new Parcelable.Creator<CommunityShareInfoEntity>() {
        @Override
        public CommunityShareInfoEntity createFromParcel(Parcel source) {
            return new CommunityShareInfoEntity(source);
        }

        @Override
        public CommunityShareInfoEntity[] newArray(int size) {
            return new CommunityShareInfoEntity[size];
        }
    };
}
