package com.dortavel.decoration.utils.socialize.auth.platform;

/**
 * An account whose platform also gave the user's nickname.
 */
public class NicknamePlatformInfo extends PlatformInfo {
    private final String nickname;

    public NicknamePlatformInfo(String openId, String token, String nickname) {
        super(openId, token);
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
