/*
 * Base for service tasks. It keeps the host and the argument Intent given at construction and
 * forwards every ServiceHost call to that host. A subclass can therefore call toast, notify or
 * getContext as if it were the service. Subclasses supply run and read their input through
 * getArguments.
 */
package com.dortavel.decoration.service.task;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.dortavel.decoration.service.ServiceHost;

/**
 * 任务基类
 */
public abstract class BaseTask implements ServiceHost, Runnable {
    public static final String KEY_POST_ID = "postId";
    private final Intent mArguments;
    private final ServiceHost mService;

    public BaseTask(ServiceHost service, Intent args) {
        mArguments = args;
        mService = service;
    }

    @Override
    public Context getContext() {
        return mService.getContext();
    }

    @Override
    public void toast(String message) {
        mService.toast(message);
    }

    @Override
    public void notify(int notifyId, Notification notification) {
        mService.notify(notifyId, notification);
    }

    @Override
    public void cancelNotification(int notifyId, int delayMills) {
        mService.cancelNotification(notifyId, delayMills);
    }

    protected Intent getArguments() {
        return mArguments;
    }

    protected ServiceHost getService() {
        return mService;
    }
}
