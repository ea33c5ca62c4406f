/*
 * Static helpers for push messaging: turning a push payload into a system notification, naming the
 * device manufacturer, checking an installed package's version, and sending the push token to the
 * server. showNotification reads the current user's settings, parses the payload, picks a target
 * activity by message type and posts one notification under a fixed id. The other helpers share no
 * state with it or with each other.
 */
package com.dortavel.decoration.push.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.browser.BrowserActivity;
import com.dortavel.decoration.chat.view.WawoLocalMessageActivity;
import com.dortavel.decoration.dao.groupfile.SettingsStore;
import com.dortavel.decoration.dao.entity.Settings;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.push.entity.JsonNotify;
import com.dortavel.decoration.push.entity.JsonPushUrl;
import com.dortavel.decoration.utils.UserSession;

import java.lang.reflect.Type;
import java.util.Random;

public class PushNotifier {

    /**
     * Drawn once when the class loads, a value from 0 to 99999.
     */
    private static int randomId = new Random().nextInt(100000);

    public static void showNotification(Context context, String content) {
        // Notifications default to on; only a logged-in user with a non-zero id and a stored
        // Settings row can turn them off.
        boolean isReceiveNotify = true;
        SettingsStore ss = new SettingsStore();
        User user = UserSession.getCurrentUser();
        if (user != null && user.getUserId() != 0) {
            Settings sett = ss.findByUser(user.getUserId());
            if (sett != null)
                isReceiveNotify = sett.getNotification();
        }

        if (isReceiveNotify) {
            JsonNotify msg = JsonNotify.JsonToMsg(content);
            // An empty Data field drops the message for every type, even those below that never
            // read it.
            if (msg != null && !StringUtils.isEmpty(msg.Data)) {
                // Any exception, from malformed Data to a failing notify, drops this notification
                // and prints its stack trace.
                try {
                    Gson gson = new Gson();
                    NotificationManager nManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent intent = new Intent();
                    // Type 2000 opens the browser on the pushed URL; 2001, 2002 and 2003 open the
                    // local message screen with TYPE 2, 3 and 4; any other type shows nothing.
                    if (msg.Type == 2000) {
                        //url信息
                        Type type = new TypeToken<JsonPushUrl>() {
                        }.getType();
                        // A missing Url field leaves the extra null. Malformed JSON throws and is
                        // caught below.
                        JsonPushUrl jsonPushUrl = gson.fromJson(msg.Data, type);
                        intent.putExtra("url", jsonPushUrl.Url);
                        intent.setClass(context, BrowserActivity.class);
                    } else if (msg.Type == 2001) {
                        intent.putExtra("TYPE", 2);
                        intent.setClass(context, WawoLocalMessageActivity.class);
                    } else if (msg.Type == 2002) {
                        intent.putExtra("TYPE", 3);
                        intent.setClass(context, WawoLocalMessageActivity.class);
                    } else if (msg.Type == 2003) {
                        intent.putExtra("TYPE", 4);
                        intent.setClass(context, WawoLocalMessageActivity.class);
                    } else {
                        return;
                    }

                    //使用PendingIntent
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                    builder.setSmallIcon(R.drawable.ic_small_icon);
                    builder.setContentTitle(msg.Title);
                    builder.setContentText(msg.Message);
                    builder.setTicker(msg.Message);
                    // The pending intent uses request code 0 with FLAG_UPDATE_CURRENT, so for the
                    // same target activity it is reused with the newest extras: a 2001 push
                    // followed by a 2002 push leaves one intent carrying TYPE 3.
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
                    // Maximum priority with only the default sound; no default vibration or lights
                    // are requested.
                    builder.setPriority(Notification.PRIORITY_MAX);
                    builder.setDefaults(Notification.DEFAULT_SOUND);

                    // The fixed notification id passed to notify makes each new push replace the
                    // previous one rather than stack.
                    Notification notify = builder.build();
                    //发起通知
                    nManager.notify(1989, notify);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static String getVendorName(Context context) {
        String vendorName = "";
        // Lowercased first so any casing of the six recognized names matches; an empty or
        // unrecognized manufacturer gives "other".
        String brand = android.os.Build.MANUFACTURER.toLowerCase();
        if (TextUtils.isEmpty(brand)) {
            vendorName = "other";
        } else {
            switch (brand) {
                case "huawei":
                    vendorName = "huawei";
                    break;
                case "meizu":
                    vendorName = "meizu";
                    break;
                case "samsung":
                    vendorName = "samsung";
                    break;
                case "xiaomi":
                    vendorName = "xiaomi";
                    break;
                case "vivo":
                    vendorName = "vivo";
                    break;
                case "oppo":
                    vendorName = "oppo";
                    break;
                default:
                    vendorName = "other";
            }
        }
        return vendorName;
    }

    /**
     * 是否安装了华为id服务
     */
    public static boolean isHuaweiIdAvailable(Context context) {
        // Stays 0 when the package info is null, which then fails the version check.
        int mVersionCode = 0;

        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which prints its stack trace and
            // returns false.
            PackageInfo hmsPackageInfo = pm.getPackageInfo("com.huawei.hwid", 0);
            if (null != hmsPackageInfo) {
                mVersionCode = hmsPackageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Installed but with a versionCode below 20401300 also returns false; that exact value or
        // higher returns true.
        if (mVersionCode < 20401300) {
            return false;
        }
        return true;
    }

    /**
     * 提交推送地址
     * token 推送地址
     */
    public static void reportPushInfo(final int platform, String token) {
        // The server's answer arrives through the callback: success only logs the platform at
        // error level through Logger2, and failure is ignored, so nothing is retried.
        SystemApi.updatePushToken(platform, token, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger2.e("updatePush", "pushPlatform" + platform);
            }

            @Override
            public void onFailure(Throwable err) {

            }
        });
    }
}
