/*
 * Runs background tasks one intent at a time. start packs a BaseTask subclass and its argument
 * Intent into the service intent. onHandleIntent, on the IntentService worker thread, builds the
 * task by reflection with itself as the ServiceHost and then runs it. Tasks reach the UI through
 * toast, notify and cancelNotification, which post to a Handler made in onCreate, so that work
 * runs on the main thread rather than the worker. onDestroy drops any posts still pending and
 * clears the app's notifications, using the handler and notification manager set up in onCreate.
 */
package com.dortavel.decoration.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dortavel.decoration.service.task.BaseTask;
import com.dortavel.decoration.utils.Navigator;

import java.lang.reflect.Constructor;

/**
 * 发帖服务
 */
public class PostService extends IntentService implements ServiceHost {
    /**
     * Extra keys used by start to write and by onHandleIntent to read, so both sides must use the
     * same names.
     */
    private static final String KEY_TASK_CLASS = "serviceTaskClass";
    private static final String KEY_TASK_ARG = "serviceIntentArg";
    private static final String TAG = PostService.class.getSimpleName();

    /**
     * 启动Intent服务
     *
     * @param context 调用环境
     * @param taskIntent 任务参数
     */
    public static void start(Context context, Intent taskIntent, Class<? extends BaseTask> taskClass) {
        Intent service = new Intent(context, PostService.class);

        // Class implements Serializable, so the task class travels as a serializable extra and is
        // read back with getSerializableExtra.
        service.putExtra(KEY_TASK_CLASS, taskClass);
        service.putExtra(KEY_TASK_ARG, taskIntent);

        context.startService(service);
    }

    private NotificationManager mNotificationManager;
    private Handler mHandler;

    public PostService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created here because onCreate runs on the main thread, so posts to this handler run
        // there even when they are made from the worker thread that runs tasks.
        mHandler = new Handler();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending toasts and delayed cancellations are discarded here, so a cancelNotification
        // delay that outlasts the service never fires; cancelAll clears the notifications instead.
        mHandler.removeCallbacksAndMessages(null);
        mNotificationManager.cancelAll();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent taskArg = intent.getParcelableExtra(KEY_TASK_ARG);

        // The class must have a public (ServiceHost, Intent) constructor. Any failure to build or
        // run the task is printed, reported to the user with a toast, and the intent is dropped.
        Class<? extends BaseTask> taskClass = (Class<? extends BaseTask>) intent.getSerializableExtra(KEY_TASK_CLASS);
        try {
            Constructor<? extends BaseTask> constructor = taskClass.getConstructor(ServiceHost.class, Intent.class);
            BaseTask task = constructor.newInstance(this, taskArg);
            // run executes synchronously on the worker thread, and the next queued intent is
            // handled only after it returns.
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
            toast("发帖失败");
        }
    }

    @Override
    public Context getContext() {
        return this;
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
    public void notify(final int notificationId, final Notification notification) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.notify(notificationId, notification);
            }
        });
    }

    @Override
    public void cancelNotification(final int notificationId, int delayMillis) {
        // The cancel runs delayMillis after this call, for example 3000 removes the notification
        // three seconds later, unless the service is destroyed first.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mNotificationManager.cancel(notificationId);
            }
        }, delayMillis);
    }
}
