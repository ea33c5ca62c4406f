/*
 * Carries one community's name, id, image, coordinates, topic and attention counts, distance text
 * and address, and sends them through an Android Parcel. Equality and hashing use only ProjectId
 * and ProjectName, so two entries with the same id and name are equal even when their counts or
 * coordinates differ. The Parcel constructor must read the fields back in exactly the order
 * writeToParcel writes them.
 */
package com.dortavel.decoration.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 增发帖子选择圈子entity
 */
public class SelectCommunityEntity implements Parcelable {
    public static class SelectCommunityListEntity {
    }

    public String ProjectName = "";
    public int ProjectId = 0;
    public String ImageUrl = "";
    public double Lat = 0.0;
    public double Lng = 0.0;
    public int TopicCount = 0;
    public int AttentionCount = 0;
    public String distance = "";
    public String ProjectAddress = "";

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SelectCommunityEntity entity = (SelectCommunityEntity)o;
        // Requires ProjectName on this instance to be non-null; it starts as an empty string, but
        // the Parcel constructor assigns whatever string was read.
        return ProjectId == entity.ProjectId && ProjectName.equals(entity.ProjectName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects get equal hashes; a name
        // hash h with ProjectId 5 gives 31*h+5.
        int result = ProjectName.hashCode();
        result = 31 * result + ProjectId;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field,
        // because changing the order on one side shifts every later value.
        dest.writeString(this.ProjectName);
        dest.writeInt(this.ProjectId);
        dest.writeString(this.ImageUrl);
        dest.writeDouble(this.Lat);
        dest.writeDouble(this.Lng);
        dest.writeInt(this.TopicCount);
        dest.writeInt(this.AttentionCount);
        dest.writeString(this.distance);
        dest.writeString(this.ProjectAddress);
    }

    public SelectCommunityEntity() {
    }

    protected SelectCommunityEntity(Parcel in) {
        this.ProjectName = in.readString();
        this.ProjectId = in.readInt();
        this.ImageUrl = in.readString();
        this.Lat = in.readDouble();
        this.Lng = in.readDouble();
        this.TopicCount = in.readInt();
        this.AttentionCount = in.readInt();
        this.distance = in.readString();
        this.ProjectAddress = in.readString();
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR, calling the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SelectCommunityEntity> CREATOR = new Parcelable.Creator<SelectCommunityEntity>() {
        @Override
        public SelectCommunityEntity createFromParcel(Parcel source) {
            return new SelectCommunityEntity(source);
        }

        @Override
        public SelectCommunityEntity[] newArray(int size) {
            return new SelectCommunityEntity[size];
        }
    };
}
