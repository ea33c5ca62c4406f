/*
 * Packages an answer for sharing. The constructors fill a ShareDataEntity with title, summary,
 * link, image and target id, and store the project id next to it. getAttachment copies those
 * values, the answer share type and the project id into a ShareMessage for chat. writeToParcel and
 * the Parcel constructor carry the same two fields in a fixed order.
 */
package com.dortavel.decoration.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dortavel.decoration.api.entity.CommentShareInfoEntity;
import com.dortavel.decoration.chat.message.ShareMessage;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;
import com.dortavel.decoration.utils.socialize.entity.ShareDataEntity;

/**
 * 动态回答分享
 *
 */
public class ShareAnswerEntity implements IShareEntity {
    private ShareDataEntity mShareDataEntity;
    private int mProjectId;

    public ShareAnswerEntity(String title, String summary, String targetUrl, String imageUrl, int targetId, int projectId) {
        mShareDataEntity = new ShareDataEntity();
        mShareDataEntity.setTitle(title);
        mShareDataEntity.setSummary(summary);
        mShareDataEntity.setTargetUrl(targetUrl);
        mShareDataEntity.setImageUrl(imageUrl);
        mShareDataEntity.setTargetId(targetId);
        mProjectId = projectId;
    }

    /**
     * Maps the share info onto the main constructor: Title becomes the title, Desc the summary,
     * Link the target URL and ImgUrl the image. shareInfoEntity must not be null.
     */
    public ShareAnswerEntity(CommentShareInfoEntity shareInfoEntity, int targetId, int projectId) {
        this(shareInfoEntity.Title, shareInfoEntity.Desc, shareInfoEntity.Link, shareInfoEntity.ImgUrl,
            targetId, projectId);
    }

    @Override
    public MsgAttachment getAttachment() {
        ShareMessage attachment = new ShareMessage();
        ShareDataEntity shareData = getShareData();
        attachment.setTitle(shareData.getTitle());
        attachment.setUrl(shareData.getTargetUrl());
        // The subject type comes from getType, so the message marks this as an answer share and
        // not a post or question share.
        attachment.setSubjectType(getType());
        attachment.setSubjectId(shareData.getTargetId());
        attachment.setProjectId(mProjectId);
        attachment.setImg(shareData.getImageUrl());
        attachment.setDesc(shareData.getSummary());
        return attachment;
    }

    @Override
    public ShareDataEntity getShareData() {
        return mShareDataEntity;
    }

    @Override
    public int getItemMask() {
        // Returns the same fixed mask value that the comment and question share entities return.
        return 1279;
    }

    @Override
    public int getType() {
        return ShareEntityType.TYPE_SHARE_ANSWER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the data entity first and the project id second; the Parcel constructor reads
        // them in that same order.
        dest.writeParcelable(this.mShareDataEntity, flags);
        dest.writeInt(this.mProjectId);
    }

    protected ShareAnswerEntity(Parcel in) {
        this.mShareDataEntity = in.readParcelable(ShareDataEntity.class.getClassLoader());
        this.mProjectId = in.readInt();
    }

    public static final Parcelable.Creator<ShareAnswerEntity> CREATOR = new Parcelable.Creator<ShareAnswerEntity>() {
        @Override
        public ShareAnswerEntity createFromParcel(Parcel source) {
            return new ShareAnswerEntity(source);
        }

        @Override
        public ShareAnswerEntity[] newArray(int size) {
            return new ShareAnswerEntity[size];
        }
    };
}
