/*
 * Handles Baidu push callbacks. On a successful bind it writes the user and channel ids into the
 * static PushConfig fields and compares them with the ids saved in BaiduPushPrefs. Only when the
 * ids differ does it save them and submit a push token through PushApi. A failed bind sets both
 * config fields to "0". Non-empty pass-through messages become notifications through PushNotifier.
 * The tag, unbind, arrival and click callbacks have empty bodies.
 */
package com.dortavel.decoration.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dortavel.decoration.api.PushApi;
import com.dortavel.decoration.base.ResultCallback;
import com.dortavel.decoration.base.config.PushConfig;
import com.dortavel.decoration.dao.prefs.BaiduPushPrefs;
import com.dortavel.decoration.push.notify.PushNotifier;
import com.dortavel.decoration.util.DataKeeper;

import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {

        // A non-zero errorCode means the bind failed; the ids are set to "0" and nothing is saved
        // or reported.
        if (errorCode != 0) {
            PushConfig.userId = "0";
            PushConfig.channelId = "0";
        } else {
            PushConfig.userId = userId;
            PushConfig.channelId = channelId;

            // Only report again when the stored binding differs from the new one
            BaiduPushPrefs pushPrefsDao = new BaiduPushPrefs(context);
            String oldChannelId = pushPrefsDao.getBaiduChannelId();
            String oldUserId = pushPrefsDao.getBaiduUserId();
            // Both stored ids must be non-empty and equal to the new ones to skip the report, so
            // an empty stored id always counts as a change.
            if (oldChannelId.length() > 0 && oldChannelId.equals(channelId) && oldUserId.length() > 0 && oldUserId.equals(userId)) {
                return;
            }
            // The binding is saved before the report is sent; a failed report clears the saved
            // channel id so a later identical bind reports again.
            pushPrefsDao.setBaiduChannelId(channelId);
            pushPrefsDao.setBaiduUserId(userId);

            reportPushToken(context,userId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Null or empty messages are dropped without a notification.
        if (message != null && message.length() != 0){
            PushNotifier.showNotification(context, message);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    /**
     * The token is submitted asynchronously. On success the returned data is cast to String and
     * passed to an empty handler. On error the channel id key is removed from the same "dk_BdPush"
     * store, which makes the check in onBind fail next time.
     */
    private void reportPushToken(final Context context, String userId) {
        PushApi.submitPushToken(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                onTokenReported((String) data);
            }

            public void onTokenReported(String data) {

            }

            @Override
            public void onError(Throwable e) {
                new DataKeeper(context, "dk_BdPush").remove("BaiduChannelId");
            }
        });
    }
}
