/*
 * Represents one row of a tag picker list, either a group header or a selectable tag, and can be
 * passed between screens as a Parcelable. flattenData turns a nested group-to-tags list into a
 * single list in which each group's header row comes just before its tags. Equality and hashing
 * use only TagId and TagName, so Type and IsSelected never affect matching. Those two fields are
 * also the only ones carried through a Parcel.
 */
package com.dortavel.decoration.wo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortavel.decoration.api.entity.WoTagEntity;

import java.util.ArrayList;
import java.util.List;

public class WoTagViewEntity implements Parcelable {

    public static final Creator<WoTagViewEntity>

            CREATOR

            = new Creator<WoTagViewEntity>() {

        @Override

        public WoTagViewEntity createFromParcel(Parcel in) {

            return new WoTagViewEntity(in);

        }

        @Override

        public WoTagViewEntity[] newArray(int size) {

            return new WoTagViewEntity[size];

        }

    };
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Holds TYPE_HEADER or TYPE_NORMAL.
     */
    public int Type;

    public String TagName;

    public int TagId;

    public boolean IsSelected;

    public WoTagViewEntity(int type, int tagId, String tagName) {
        Type = type;
        TagName = tagName;
        TagId = tagId;
    }

    public WoTagViewEntity(int type, int tagId, String tagName, boolean isSelected) {
        this(type, tagId, tagName);
        IsSelected = isSelected;
    }

    @Override

    public boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        WoTagViewEntity that = (WoTagViewEntity) o;

        if (TagId != that.TagId) return false;

        return TagName != null ? TagName.equals(that.TagName) : that.TagName == null;

    }

    @Override

    public int hashCode() {

        int result = TagName != null ? TagName.hashCode() : 0;

        result = 31 * result + TagId;

        return result;

    }

    @Override

    public int describeContents() {

        return 0;

    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {

        // Only TagName and TagId are written, so an entity read back has Type 0, the same as
        // TYPE_HEADER, and IsSelected false.
        dest.writeString(this.TagName);

        dest.writeInt(this.TagId);

    }

    /**
     * Reads the fields in the order writeToParcel writes them; if one order changes, the other
     * must change with it.
     */
    protected WoTagViewEntity(Parcel in) {

        this.TagName = in.readString();

        this.TagId = in.readInt();

    }

    /**
     * Header rows get TagId 0 and the group's Name, and tag rows start unselected. For example, a
     * group with two tags yields three entries, header first. A null tagList or a null TagList
     * throws NullPointerException.
     */
    public static List<WoTagViewEntity> flattenData(List<WoTagEntity.ListBean> tagList) {

        List<WoTagViewEntity> ret = new ArrayList<>();

        for (WoTagEntity.ListBean item : tagList) {

            ret.add(new WoTagViewEntity(TYPE_HEADER, 0, item.Name));

            for (WoTagEntity.ListBean.TagListBean label : item.TagList) {

                ret.add(new WoTagViewEntity(TYPE_NORMAL, label.TagId, label.TagName, false));

            }

        }

        return ret;

    }

}
