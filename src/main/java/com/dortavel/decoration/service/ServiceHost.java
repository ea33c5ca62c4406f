/*
 * Callbacks a service gives its tasks: a Context, plus toasts and notifications that are shown or
 * cancelled on the tasks' behalf.
 */
package com.dortavel.decoration.service;

import android.app.Notification;
import android.content.Context;

/**
 * Service主机接口
 */
public interface ServiceHost {
    Context getContext();

    /**
     * 显示消息
     */
    void toast(String message);

    /**
     * 弹出通知
     */
    void notify(int notifyId, Notification notification);

    /**
     * 取消通知
     */
    void cancelNotification(int notifyId, int delayMillis);
}
