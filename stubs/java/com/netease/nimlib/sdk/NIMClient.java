// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.LocalIm;

public class NIMClient {
    /** info: the account to log in automatically, or null */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        LocalIm.get().init(context, info, options);
    }

    public static <T> T getService(Class<T> clazz) {
        return LocalIm.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return LocalIm.get().status();
    }

    public static String getSdkStorageDirPath() {
        return LocalIm.get().storageDir();
    }

    public static void toggleNotification(boolean on) {
        LocalIm.get().toggleNotification(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        LocalIm.get().updateStatusBarNotificationConfig(config);
    }
}
