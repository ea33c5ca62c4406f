// Stand-in for the QQ SDK (com.tencent.tauth/connect/open).
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static Handler main;

    public static synchronized Handler getMainHandler() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }
}
