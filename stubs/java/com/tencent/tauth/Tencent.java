// Stand-in for the QQ SDK (com.tencent.tauth/connect/open). QQ itself is this stand-in: a sign-in hands back an
// open id derived from the app id, the app and the device's QQ account, with a token; a share is taken as QQ
// takes it and answered done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** The QQ account signed in to QQ on this device (none named: the one account); a test may sign in another. */
    public static String deviceAccount = "";
    private final QQToken token;
    private final String packageName;
    private final Handler main = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        token = QQToken.of(appId);
        packageName = context.getPackageName();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    private static String hash(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "").toUpperCase();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = hash(token.getAppId() + "/" + packageName + deviceAccount);
        final String accessToken = hash(openId + "/" + scope);
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
                            .put("access_token", accessToken).put("expires_in", "7776000"));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    private void shared(final IUiListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
