// Stand-in for the Baidu push SDK (com.baidu.android.pushservice): takes the calls as the SDK would; no push
// server is reached from this machine. startWork binds this device and reports the bind to the app's
// PushMessageReceiver (broadcast in the app's package), with a channel id derived from the api key and the app.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    /** the intent action the SDK's service sends to the app's receivers */
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = context.getApplicationContext();
        String seed = app.getPackageName() + "/" + apiKey;
        String channelId = Long.toString(Math.abs(UUID.nameUUIDFromBytes(("channel:" + seed).getBytes()).getMostSignificantBits()));
        String userId = Long.toString(Math.abs(UUID.nameUUIDFromBytes(("user:" + seed).getBytes()).getMostSignificantBits()));
        Intent bind = new Intent(ACTION_RECEIVE);
        bind.setPackage(app.getPackageName());
        bind.putExtra("method", "method_bind");
        bind.putExtra("error_msg", 0);
        bind.putExtra("app_id", apiKey);
        bind.putExtra("user_id", userId);
        bind.putExtra("channel_id", channelId);
        bind.putExtra("request_id", UUID.randomUUID().toString());
        app.sendBroadcast(bind);
    }
}
