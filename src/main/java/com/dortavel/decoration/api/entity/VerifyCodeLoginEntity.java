/*
 * Holds the server reply to a verification code login, converts it into a local User, and can be
 * passed between Android components as a Parcelable. ResultCode reports the outcome against four
 * constants, and ResultMessage carries its text. writeToParcel and the Parcel constructor must
 * stay in step, field for field, because a Parcel holds values only by position.
 */
package com.dortavel.decoration.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortavel.decoration.dao.entity.User;

public class VerifyCodeLoginEntity implements Parcelable {
    public int UserId;
    public String UserName;
    public String Phone;
    public String UserFace;
    public String SessionId;
    public long RegDate;
    public String Sign;
    public String Gender;
    public boolean IsSettedPassword;
    public int ResultCode;
    public String ResultMessage;

    /**
     * ResultCode 1 means the login worked; 2, 3 and 4 are the failure codes, named for an unknown
     * user, a bad phone number and a wrong code.
     */
    public static final int LOGIN_SECCESS = 1;
    public static final int USER_NOT_EXIST = 2;
    public static final int PHONENUMBER_ERROR = 3;
    public static final int CODE_ERROR = 4;
    //IM相关
    public String IMAccount;
    public String IMToken;
    //签到
    public boolean IsCheckIn;

    public boolean IsBindMobile;

    /**
     * Copies every profile field, including IsBindMobile, into a new User. ResultCode and
     * ResultMessage stay behind because they describe the reply, not the user. A null entity
     * throws NullPointerException.
     */
    public static User toUser(VerifyCodeLoginEntity entity) {
        User user = new User();
        user.setUserId(entity.UserId);
        user.setUserName(entity.UserName);
        user.setPhone(entity.Phone);
        user.setUserFace(entity.UserFace);
        user.setSessionId(entity.SessionId);
        user.setRegDate(entity.RegDate);
        user.setSign(entity.Sign);
        user.setGender(entity.Gender);
        user.setIsSettedPassword(entity.IsSettedPassword);
        user.setIMAccount(entity.IMAccount);
        user.setIMToken(entity.IMToken);
        user.setCheckIn(entity.IsCheckIn);
        user.setBindMobile(entity.IsBindMobile);
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen values in a fixed order. Each boolean goes out as one byte, 1 for true and 0
     * for false, because it is stored through writeByte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.UserId);
        dest.writeString(this.UserName);
        dest.writeString(this.Phone);
        dest.writeString(this.UserFace);
        dest.writeString(this.SessionId);
        dest.writeLong(this.RegDate);
        dest.writeString(this.Sign);
        dest.writeString(this.Gender);
        dest.writeByte(this.IsSettedPassword ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ResultCode);
        dest.writeString(this.ResultMessage);
        dest.writeString(this.IMAccount);
        dest.writeString(this.IMToken);
        dest.writeByte(this.IsCheckIn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsBindMobile ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default value: 0, null or false.
     */
    public VerifyCodeLoginEntity() {
    }

    /**
     * Reads the values back in writeToParcel's order, and any non-zero byte counts as true. A new
     * field needs a write and a read at the same position on both sides. Otherwise, later values
     * land in the wrong fields; for example, without the UserName read, Phone would receive the
     * name string.
     */
    protected VerifyCodeLoginEntity(Parcel in) {
        this.UserId = in.readInt();
        this.UserName = in.readString();
        this.Phone = in.readString();
        this.UserFace = in.readString();
        this.SessionId = in.readString();
        this.RegDate = in.readLong();
        this.Sign = in.readString();
        this.Gender = in.readString();
        this.IsSettedPassword = in.readByte() != 0;
        this.ResultCode = in.readInt();
        this.ResultMessage = in.readString();
        this.IMAccount = in.readString();
        this.IMToken = in.readString();
        this.IsCheckIn = in.readByte() != 0;
        this.IsBindMobile = in.readByte() != 0;
    }

    /**
     * The framework looks up this static CREATOR to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray allocates a typed array of the given size.
     */
    public static final Creator<VerifyCodeLoginEntity> CREATOR = new Creator<VerifyCodeLoginEntity>() {
        @Override
        public VerifyCodeLoginEntity createFromParcel(Parcel source) {
            return new VerifyCodeLoginEntity(source);
        }

        @Override
        public VerifyCodeLoginEntity[] newArray(int size) {
            return new VerifyCodeLoginEntity[size];
        }
    };
}
