package com.dortavel.decoration.utils.socialize.auth.platform;

/**
 * The account a platform signed in: its open id and access token.
 */
public class PlatformInfo {
    private final String openId;
    private final String token;

    public PlatformInfo(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
