package com.dortavel.decoration.utils.socialize.auth;

import com.dortavel.decoration.utils.socialize.auth.platform.PlatformInfo;

/**
 * The platform that signed the user in (SocialAuth.QQ, WECHAT or WEIBO) and the account it gave.
 */
public class AuthResult {
    private final int platform;
    private final PlatformInfo platformInfo;

    public AuthResult(int platform, PlatformInfo platformInfo) {
        this.platform = platform;
        this.platformInfo = platformInfo;
    }

    public int getPlatform() {
        return platform;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }
}
