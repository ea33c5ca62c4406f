package com.dortavel.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.dortavel.common.app.AppManager;

import java.util.List;

public class ActivityStackUtils {

    /** Name of the process this code runs in, or null when the system does not list it. */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) return info.processName;
            }
        }
        return null;
    }

    /** True while an activity of the named class is alive in this app, apart from the asking one. */
    public static boolean hasActivity(Activity self, String className) {
        for (Activity a : AppManager.getInstance().getActivities()) {
            if (a != self && a.getClass().getName().equals(className)) return true;
        }
        return false;
    }

    /** True while an activity of the named class is alive in this app. */
    public static boolean isActivityRunning(String className, Context context) {
        return hasActivity(null, className);
    }

    /** True while another activity of this app than the asking one is alive. */
    public static boolean isAppRunning(Activity self) {
        for (Activity a : AppManager.getInstance().getActivities()) {
            if (a != self) return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (list != null) {
            for (ActivityManager.RunningServiceInfo info : list) {
                if (info.service.getClassName().equals(serviceClassName)) return true;
            }
        }
        return false;
    }
}
