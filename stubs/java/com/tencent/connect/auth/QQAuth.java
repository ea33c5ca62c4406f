// Stand-in for the QQ SDK (com.tencent.tauth/connect/open).
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken token;

    private QQAuth(QQToken token) {
        this.token = token;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(QQToken.of(appId));
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }
}
