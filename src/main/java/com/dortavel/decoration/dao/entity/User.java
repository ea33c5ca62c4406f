/*
 * Mutable data holder for a signed-in user: a boxed id and an int user id, profile fields, a
 * session id, a registration time, and the IM account and token, plus flags for password, check-in
 * and mobile binding. The twelve-argument constructor sets everything except the check-in and
 * mobile-binding flags, which stay false until their setters run. Field names start with a capital
 * letter, so each getter and setter is mapped to its field by hand.
 */
package com.dortavel.decoration.dao.entity;

/**
 * 用户实体类
 */
public class User {
    /**
     * Boxed local id, separate from the int UserId below; null for a user made with the
     * no-argument constructor.
     */
    private Long id;

    private int UserId;

    private String UserName;

    private String Phone;

    private String UserFace;

    private String SessionId;

    /**
     * Registration time as a long; its unit and epoch are not fixed by this class.
     */
    private long RegDate;

    private String Sign;

    /**
     * Gender is free text; no set of values is enforced.
     */
    private String Gender;

    /**
     * Read through getIsSettedPassword, while the two flags at the end use is-prefixed getters.
     */
    private boolean IsSettedPassword;

    private String IMAccount;

    private String IMToken;

    private boolean IsCheckIn;

    private boolean IsBindMobile;

    public User(Long id, int UserId, String UserName, String Phone, String UserFace,
                String SessionId, long RegDate, String Sign, String Gender,
                boolean IsSettedPassword, String IMAccount, String IMToken) {
        this.id = id;
        this.UserId = UserId;
        this.UserName = UserName;
        this.Phone = Phone;
        this.UserFace = UserFace;
        this.SessionId = SessionId;
        this.RegDate = RegDate;
        this.Sign = Sign;
        this.Gender = Gender;
        this.IsSettedPassword = IsSettedPassword;
        this.IMAccount = IMAccount;
        this.IMToken = IMToken;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return this.UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPhone() {
        return this.Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getUserFace() {
        return this.UserFace;
    }

    public void setUserFace(String UserFace) {
        this.UserFace = UserFace;
    }

    public String getSessionId() {
        return this.SessionId;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public long getRegDate() {
        return this.RegDate;
    }

    public void setRegDate(long RegDate) {
        this.RegDate = RegDate;
    }

    public String getSign() {
        return this.Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public String getGender() {
        return this.Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public boolean getIsSettedPassword() {
        return this.IsSettedPassword;
    }

    public void setIsSettedPassword(boolean IsSettedPassword) {
        this.IsSettedPassword = IsSettedPassword;
    }

    public String getIMAccount() {
        return this.IMAccount;
    }

    public void setIMAccount(String IMAccount) {
        this.IMAccount = IMAccount;
    }

    public String getIMToken() {
        return this.IMToken;
    }

    public void setIMToken(String IMToken) {
        this.IMToken = IMToken;
    }


    public boolean isCheckIn() {
        return IsCheckIn;
    }

    /**
     * The setter name drops the Is prefix of the field it writes.
     */
    public void setCheckIn(boolean checkIn) {
        IsCheckIn = checkIn;
    }

    public boolean isBindMobile() {
        return IsBindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        IsBindMobile = bindMobile;
    }
}
