// Stand-in for the Baidu push SDK (com.baidu.android.pushservice): the app's receiver base. It hands the SDK's
// broadcasts (see PushManager) to the callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PushManager.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra("method");
        int error = intent.getIntExtra("error_msg", 0);
        String requestId = intent.getStringExtra("request_id");
        // Only bind, unbind and message broadcasts reach a callback in this stub, so the tag and
        // notification callbacks are never called, unlike the Baidu SDK, which calls them for tag
        // requests and notifications.
        if ("method_bind".equals(method)) {
            onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), requestId);
        } else if ("method_unbind".equals(method)) {
            onUnbind(context, error, requestId);
        } else if ("method_message".equals(method)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
}
