/*
 * Holds the content of one share (a title, a target id and URL, a summary, and an image as a URL
 * or a bitmap) and sorts it into text, image or media by which of those fields are filled. It is
 * Parcelable so it can travel in a Parcel, and writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.dortavel.decoration.utils.socialize.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.dortavel.common.utils.StringUtils;

/**
 * Description:分享连接信息
 */

public class ShareDataEntity implements Parcelable {
    public static final int TYPE_TEXT = 0x00;
    public static final int TYPE_IMAGE = 0x01;
    public static final int TYPE_MEDIA = 0x02;
    private int mTargetId;
    private String mTitle;
    private String mImageUrl;
    private String mTargetUrl;
    private String mSummary;

    private Bitmap mBitmap;

    public ShareDataEntity() {
    }

    public ShareDataEntity(String title, int targetId, String targetUrl, String summary, String imageUrl, Bitmap bitmap) {
        mTitle = title;
        mTargetId = targetId;
        mTargetUrl = targetUrl;
        mSummary = summary;
        mImageUrl = imageUrl;
        mBitmap = bitmap;

    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getTargetId() {
        return mTargetId;
    }

    public void setTargetId(int targetId) {
        mTargetId = targetId;
    }

    /**
     * Picks the kind from which fields are set. With no image URL and no bitmap it gives
     * TYPE_TEXT, even if a summary or URL exists. With an image but neither a summary nor a target
     * URL it gives TYPE_IMAGE. Otherwise it gives TYPE_MEDIA. Example: imageUrl set, summary empty
     * and targetUrl set gives TYPE_MEDIA.
     */
    public int getShareType() {
        if (StringUtils.isEmpty(mImageUrl) && mBitmap == null) {
            return TYPE_TEXT;
        } else if (StringUtils.isEmpty(mSummary) && StringUtils.isEmpty(mTargetUrl)) {
            return TYPE_IMAGE;
        } else {
            return TYPE_MEDIA;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, title, target URL, summary, image URL, bitmap, which is not the
        // field declaration order. The Parcel constructor must read in exactly this order.
        dest.writeInt(this.mTargetId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mTargetUrl);
        dest.writeString(this.mSummary);
        dest.writeString(this.mImageUrl);
        dest.writeParcelable(this.mBitmap, flags);
    }

    protected ShareDataEntity(Parcel in) {
        this.mTargetId = in.readInt();
        this.mTitle = in.readString();
        this.mTargetUrl = in.readString();
        this.mSummary = in.readString();
        this.mImageUrl = in.readString();
        // The bitmap is read back with Bitmap's class loader, and a null bitmap written by
        // writeParcelable reads back as null.
        this.mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<ShareDataEntity> CREATOR = new Creator<ShareDataEntity>() {
        @Override
        public ShareDataEntity createFromParcel(Parcel source) {
            return new ShareDataEntity(source);
        }

        @Override
        public ShareDataEntity[] newArray(int size) {
            return new ShareDataEntity[size];
        }
    };
}
