/*
 * Lists the offered third-party login types, each item pairing a numeric type with a display name.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class AuthServerList {
    public List<AuthServerItem> List;

    public static class AuthServerItem {
        public static final int TYPE_WECHAT = 1;
        public static final int TYPE_WEIBO = 2;
        public static final int TYPE_QQ = 3;

        /**
         * Takes one of the TYPE_ values above.
         */
        public int OAuthType; // 1微信 2微博，3QQ
        public String OAuthName;
    }
}
