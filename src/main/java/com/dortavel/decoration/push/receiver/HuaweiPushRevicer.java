/*
 * Handles Huawei push callbacks. A new token is logged and reported via PushNotifier, and
 * pass-through payloads are decoded as UTF-8 and logged. Notification-open or button-click events
 * cancel the matching notification before the base class handles the event.
 */
package com.dortavel.decoration.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.dortavel.common.util.Logger;
import com.dortavel.decoration.push.notify.PushNotifier;

/**
 * 华为推送服务
 */
public class HuaweiPushRevicer extends PushReceiver {


    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Logger.log("HuaweiPushRevicer", "Token为:" + token);
        PushNotifier.reportPushInfo(3, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            Logger.log("HuaweiPushRevicer", "message:" + content);
            if (!TextUtils.isEmpty(content)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false for every payload, including ones whose decoding throws.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // The id is read from the extras under "pushNotifyId"; when absent it defaults to 0,
            // and 0 is treated as nothing to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Logger.log("HuaweiPushRevicer", "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        String extMessage = extras.getString("pushMsg");
        // Base handling runs after any cancel, for every event type.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger.log("TAG",""+pushState);
    }
}
