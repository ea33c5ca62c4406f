/*
 * Runs BaseTask subclasses on the IntentService worker thread, one intent at a time. start packs
 * the task class and its argument Intent into a service intent. onHandleIntent builds the task by
 * reflection through a (ServiceHost, Intent) constructor, passes this service as host, and runs
 * it. Host callbacks such as toast and notify are posted to a Handler so the UI work leaves the
 * worker thread. Any failure to build or run a task is printed and swallowed.
 */
package com.dortavel.decoration.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dortavel.decoration.service.task.BaseTask;
import com.dortavel.decoration.utils.Navigator;

/**
 * 后台服务
 */
public class BackgroundService extends IntentService implements ServiceHost {

    private static final String TAG = "WorkService";
    private Handler mHandler;
    private NotificationManager mNotificationManager;

    public BackgroundService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this Handler posts to the main looper while
        // onHandleIntent runs elsewhere.
        mHandler = new Handler();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll removes every notification this app has shown once the service stops, which
        // IntentService does after its queued intents are handled.
        mNotificationManager.cancelAll();
    }

    static final String KEY_TASK_CLASS = "serviceTaskClass";
    static final String KEY_TASK_ARG = "serviceIntentArg";

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent taskIntent = intent.getParcelableExtra(KEY_TASK_ARG);
        Class clazz = (Class) intent.getSerializableExtra(KEY_TASK_CLASS);
        try {
            // The task class needs a public (ServiceHost, Intent) constructor. Otherwise the
            // reflective lookup throws, the catch below logs it, and the task never runs.
            BaseTask task = (BaseTask) clazz.getConstructor(ServiceHost.class, Intent.class)
                    .newInstance(this, taskIntent);
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void toast(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Navigator.showMessage(getContext(), message);
            }
        });
    }

    @Override
    public void cancelNotification(int notificationId, int delayMillis) {

    }

    @Override
    public void notify(final int id, final Notification notification) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.notify(id, notification);
            }
        });
    }

    /**
     * The class travels as a Serializable extra and the argument as a Parcelable extra, and
     * onHandleIntent reads them back under the same keys.
     */
    public static void start(@NonNull Context context, @NonNull Intent intent, @NonNull Class<? extends BaseTask> clazz) {
        Intent serviceIntent = new Intent(context, BackgroundService.class);
        serviceIntent.putExtra(KEY_TASK_CLASS, clazz);
        serviceIntent.putExtra(KEY_TASK_ARG, intent);
        // 开启服务
        context.startService(serviceIntent);
    }
}
