// Stand-in for the old Weibo SDK (com.sina.weibo.sdk). Weibo itself is this stand-in: a sign-in hands back a
// numeric uid derived from the app key and the app, with a token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    private final AuthInfo authInfo;
    private final String packageName;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
        this.packageName = activity.getPackageName();
    }

    /** the answer Weibo gives to a sign-in of this app */
    public static Bundle grant(String appKey, String packageName) {
        UUID id = UUID.nameUUIDFromBytes((appKey + "/" + packageName).getBytes());
        Bundle values = new Bundle();
        values.putString("uid", Long.toString(id.getMostSignificantBits() & Long.MAX_VALUE));
        values.putString("access_token", id.toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        return values;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = grant(authInfo.getAppKey(), packageName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** the sign-in answered in authorize already */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
