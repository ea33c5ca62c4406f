// Stand-in for the Baidu push SDK (com.baidu.android.pushservice): takes the calls as the SDK would; no push
// server is reached from this machine.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
    static boolean debug;

    public static void enableDebugMode(Context context, boolean debugEnabled) {
        debug = debugEnabled;
    }
}
