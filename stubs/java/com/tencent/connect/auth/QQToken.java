// Stand-in for the QQ SDK (com.tencent.tauth/connect/open): the session of one app id on this machine.
package com.tencent.connect.auth;

import java.util.HashMap;
import java.util.Map;

public class QQToken {
    private static final Map<String, QQToken> TOKENS = new HashMap<>();
    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private QQToken(String appId) {
        this.appId = appId;
    }

    /** the one session of an app id */
    public static synchronized QQToken of(String appId) {
        QQToken t = TOKENS.get(appId);
        if (t == null) {
            t = new QQToken(appId);
            TOKENS.put(appId, t);
        }
        return t;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
