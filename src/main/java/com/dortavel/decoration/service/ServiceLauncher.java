/*
 * Static shortcuts that pass the token, auto-login or HTML template task class to
 * BackgroundService.start. Each passes an empty Intent as the task argument, and none of these
 * tasks reads getArguments.
 */
package com.dortavel.decoration.service;

import android.content.Context;
import android.content.Intent;

import com.dortavel.decoration.service.task.AutoLoginTask;
import com.dortavel.decoration.service.task.HtmlTemplateTask;
import com.dortavel.decoration.service.task.TokenTask;

/**
 * Service启动器
 */
public final class ServiceLauncher {
    public static void launchTokenTask(Context context) {
        BackgroundService.start(context, new Intent(), TokenTask.class);
    }

    public static void launchAutoLoginTask(Context context) {
        BackgroundService.start(context, new Intent(), AutoLoginTask.class);
    }

    public static void launchHtmlTemplateTask(Context context) {
        BackgroundService.start(context, new Intent(), HtmlTemplateTask.class);
    }

}
