// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): takes the calls as the SDK would; no push server is
// reached from this machine.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    static String appId;
    static String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }
}
