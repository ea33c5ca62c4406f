// Stand-in for the QQ SDK (com.tencent.tauth/connect/open): the signed-in account's card; the nickname is
// derived from the open id.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isSessionValid()) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                try {
                    // Only ret and a nickname are answered here, while QQ's real reply also holds
                    // fields such as avatar URLs and gender.
                    listener.onComplete(new JSONObject().put("ret", 0)
                            .put("nickname", "QQ" + token.getOpenId().substring(0, 8)));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
