/*
 * Holds a picture URL and its description, and can travel through an Android Parcel.
 */
package com.dortavel.decoration.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentPic implements Parcelable {
    public String url;
    public String des;

    public CommentPic() {
    }

    /**
     * Reads url then des, the same order writeToParcel writes them; changing the order on only one
     * side would swap the two strings.
     */
    protected CommentPic(Parcel in) {
        url = in.readString();
        des = in.readString();
    }

    public static final Creator<CommentPic> CREATOR = new Creator<CommentPic>() {
        @Override
        public CommentPic createFromParcel(Parcel in) {
            return new CommentPic(in);
        }

        @Override
        public CommentPic[] newArray(int size) {
            return new CommentPic[size];
        }
    };

    /**
     * Returns 0 because only plain strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(des);
    }
}
