package com.dortavel.decoration.user.entity;

/**
 * Header row of the personal center: the logged-in user's face, name, signature and check-in
 * state. A user id of 0 means nobody is logged in.
 */
public class MeHeaderItem implements IMe {
    private int userId;
    private String userFace;
    private String userName;
    private String sign;
    private boolean checkIn;

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getUserFace() { return userFace; }

    public void setUserFace(String userFace) { this.userFace = userFace; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getSign() { return sign; }

    public void setSign(String sign) { this.sign = sign; }

    public boolean isCheckIn() { return checkIn; }

    public void setCheckIn(boolean checkIn) { this.checkIn = checkIn; }

    /**
     * Back to the logged-out state.
     */
    public void reset() {
        userId = 0;
        userFace = null;
        userName = null;
        sign = null;
        checkIn = false;
    }
}
