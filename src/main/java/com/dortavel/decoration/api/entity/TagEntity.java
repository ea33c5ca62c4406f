/*
 * Carries a tag's id, name and type, and can be passed between Android components as a Parcelable.
 * CREATOR hands the Parcel constructor to the framework, and that constructor reads the values
 * back in the order writeToParcel wrote them.
 */
package com.dortavel.decoration.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TagEntity implements Parcelable {
    public int TagId;
    public String TagName;
    public int TagType;

    public TagEntity() {
    }

    public TagEntity(int tagId, String tagName) {
        TagId = tagId;
        TagName = tagName;
    }

    /**
     * Equal when TagId matches and both names are null or equal; TagType is ignored, so tags that
     * differ only in type compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TagEntity tagEntity = (TagEntity) o;

        if (TagId != tagEntity.TagId) return false;
        return TagName != null ? TagName.equals(tagEntity.TagName) : tagEntity.TagName == null;

    }

    /**
     * Uses the same two fields as equals, so equal tags hash alike; for TagId 5 and a null name
     * the result is 31*5+0 = 155.
     */
    @Override
    public int hashCode() {
        int result = TagId;
        result = 31 * result + (TagName != null ? TagName.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.TagId);
        dest.writeString(this.TagName);
        dest.writeInt(this.TagType);
    }

    /**
     * Reads int, string, int in writeToParcel's order; reordering either side shifts every later
     * value into the wrong field.
     */
    protected TagEntity(Parcel in) {
        this.TagId = in.readInt();
        this.TagName = in.readString();
        this.TagType = in.readInt();
    }

    public static final Parcelable.Creator<TagEntity> CREATOR = new Parcelable.Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel source) {
            return new TagEntity(source);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };
}
