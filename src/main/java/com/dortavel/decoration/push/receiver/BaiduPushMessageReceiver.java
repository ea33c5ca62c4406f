/*
 * Receives Baidu push callbacks. On a successful bind it records the user and channel ids in
 * shared DeviceInfo statics and reports the channel id through PushNotifier. It then saves both
 * ids in BaiduPushPrefs only when they differ from the saved pair. On a failed bind it resets the
 * statics and stops. Non-empty pass-through messages go to PushNotifier.showNotification, while
 * notification, tag and unbind callbacks do nothing.
 */
package com.dortavel.decoration.push.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dortavel.decoration.device.DeviceInfo;
import com.dortavel.decoration.dao.prefs.BaiduPushPrefs;
import com.dortavel.decoration.push.notify.PushNotifier;

import java.util.List;

/**
 * 百度推送服务
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // A non-zero errorCode means binding failed; the statics are reset, and nothing is
        // reported or saved.
        if (errorCode != 0) {
            DeviceInfo.bdUserId = "0";
            DeviceInfo.bdChannelId = "";
            return;
        }else{
            DeviceInfo.bdUserId = userId;
            DeviceInfo.bdChannelId =  channelId;
        }
        PushNotifier.reportPushInfo(1, channelId);
        BaiduPushPrefs baiduPushPrefs = new BaiduPushPrefs(context);
        String lastSaveChannelId = baiduPushPrefs.getBaiduChannelId();
        String lastSaveUserId = baiduPushPrefs.getBaiduUserId();

        // 仅在保存的绑定信息发生变化时更新
        if (lastSaveChannelId.length() > 0
                && lastSaveChannelId.equals(channelId) &&
                lastSaveUserId.length() > 0
                && lastSaveUserId.equals(userId)) {
            return;
        } else {
            baiduPushPrefs.setBaiduChannelId(channelId);
            baiduPushPrefs.setBaiduUserId(userId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Null or empty payloads are dropped before reaching the notifier.
        if (message == null || message.length() == 0) {
            return;
        }
        PushNotifier.showNotification(context, message);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {

    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {

    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String s) {

    }

    @Override
    public void onUnbind(Context context, int errorCode, String s) {
    }
}
