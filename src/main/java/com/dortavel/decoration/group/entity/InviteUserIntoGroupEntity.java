/*
 * Describes a group invitation for sharing. The constructor stores the title, content, link, group
 * id, share type and image, and builds the ShareDataEntity that getShareData hands to the sharing
 * code. getType marks the object as a group invite, and getAttachment supplies no message
 * attachment. Parcelable support writes and reads the fields in one fixed order, so the object can
 * be passed between Android components.
 */
package com.dortavel.decoration.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

public class InviteUserIntoGroupEntity implements IShareEntity {
    public String url = "";
    public String content = "";
    public String title = "";
    public int groupId;
    public String groupImage;
    public int shareType;

    private ShareDataEntity entity;

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }



    @Override
    public ShareDataEntity getShareData() {
        return entity;
    }

    @Override
    public int getItemMask() {
        return 1087;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_GROUP_INVITE;
    }

    public InviteUserIntoGroupEntity(String title,String content,String url,int groupId,int shareType,String groupImage){
        this.title = title;
        this.content = content;
        this.url = url;
        this.groupId = groupId;
        this.shareType = shareType;
        this.groupImage = groupImage;
        // The share data is built once, here, from the constructor arguments. Reassigning the
        // public fields later does not change what getShareData returns.
        this.entity = new ShareDataEntity(title, groupId,url,content,groupImage, null);
    }

    /**
     * Reads the values in the same order writeToParcel writes them: url, content, title,
     * shareType, groupId, then the share data. Reordering either side shifts every later value.
     */
    protected InviteUserIntoGroupEntity(Parcel in) {
        url = in.readString();
        content = in.readString();
        title = in.readString();
        shareType = in.readInt();
        groupId = in.readInt();
        // The class loader of ShareDataEntity lets Parcel rebuild the nested parcelable.
        entity = in.readParcelable(ShareDataEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeInt(shareType);
        dest.writeInt(groupId);
        dest.writeParcelable(entity, flags);
    }

    public static final Parcelable.Creator<InviteUserIntoGroupEntity> CREATOR = new Parcelable.Creator<InviteUserIntoGroupEntity>() {
        @Override
        public InviteUserIntoGroupEntity createFromParcel(Parcel in) {
            return new InviteUserIntoGroupEntity(in);
        }

        @Override
        public InviteUserIntoGroupEntity[] newArray(int size) {
            return new InviteUserIntoGroupEntity[size];
        }
    };
}
