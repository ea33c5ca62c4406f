/*
 * Response model for the accounts tied to one phone, holding a result code, a message and the
 * account items; each item can be passed between screens through a Parcel.
 */
package com.dortavel.decoration.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Accounts bound to one phone: ResultCode 1 with List, 2 when the phone has no account yet.
 */
public class AccountList {
    public int ResultCode;
    public String ResultMessage;
    public List<Item> List;

    /**
     * The fields are written and read as a fixed sequence of int, string, string and byte;
     * changing one side without the other shifts every later field.
     */
    public static class Item implements Parcelable {
        public int UserId;
        public String NickName;
        public String UserFace;
        public boolean IsChecked;

        public Item() {
        }

        protected Item(Parcel in) {
            UserId = in.readInt();
            NickName = in.readString();
            UserFace = in.readString();
            // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
            // reads back as true.
            IsChecked = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads.
            dest.writeInt(UserId);
            dest.writeString(NickName);
            dest.writeString(UserFace);
            dest.writeByte((byte) (IsChecked ? 1 : 0));
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
