/*
 * Holds one photo's URLs, tags, size, ids and saved flag, and can travel through an Android
 * Parcel.
 */
package com.dortavel.decoration.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhotoListResult implements Parcelable {
    public String BigImageUrl;
    public String ImageUrl;
    public List<String> TagNameList;
    public int Width;
    public int Height;
    public int Id;
    public int ArticleId;
    public boolean IsCollected;

    public PhotoListResult() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: Id, ImageUrl, BigImageUrl,
     * tags, Width, Height, ArticleId, IsCollected. A change on one side must be made on the other
     * too, or every later field reads the wrong value.
     */
    protected PhotoListResult(Parcel in) {
        Id = in.readInt();
        ImageUrl = in.readString();
        BigImageUrl = in.readString();
        // Rebuilds the tags as a new ArrayList from the written string list.
        TagNameList = in.createStringArrayList();
        Width = in.readInt();
        Height = in.readInt();
        ArticleId = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        IsCollected = in.readByte() != 0;
    }

    public static final Creator<PhotoListResult> CREATOR = new Creator<PhotoListResult>() {
        @Override
        public PhotoListResult createFromParcel(Parcel in) {
            return new PhotoListResult(in);
        }

        @Override
        public PhotoListResult[] newArray(int size) {
            return new PhotoListResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(ImageUrl);
        dest.writeString(BigImageUrl);
        dest.writeStringList(TagNameList);
        dest.writeInt(Width);
        dest.writeInt(Height);
        dest.writeInt(ArticleId);
        dest.writeByte((byte) (IsCollected ? 1 : 0));
    }
}
