/*
 * Wraps android.util.Log with one method per topic, and each method writes under its own tag only
 * when a static switch is on. All switches start false and nothing here changes them, so as
 * written only html logs, always at info level. camera and ptr have empty bodies. Messages pass
 * through String.valueOf, so a null message is logged as the text null instead of throwing.
 */
package com.dortavel.decoration.util;

import android.util.Log;

/**
 * 日志工具
 *
 */
public class Logger {
    private static boolean DEBUG = false;
    //服务日志
    private static boolean SERVICE_DEBUG = false;
    //登陆状态变化日志
    private static boolean LOGIN_DEBUG = false;
    private static boolean GLASS_DEBUG = false;
    //获取顶端群日志
    private static boolean GET_TOP_GROUP_DEBUG = false;
    //OOM内存日志
    private static boolean OOM_DEBUG = false;

    /**
     * TAG is public and mutable; d and e build their tags from it, and d(passName, message)
     * appends an underscore and the name.
     */
    public static String TAG = "DortaVel";

    public static void d(String message) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void d(String passName, String message) {
        if (DEBUG) {
            Log.d(TAG + "_" + passName, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void e(Throwable tr) {
        if (DEBUG) {
            // Passing the throwable logs its stack trace; a null tr throws only while DEBUG is on.
            Log.e(TAG, String.valueOf(tr.getMessage()), tr);
        }
    }

    public static void e(String message, Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(message), tr);
        }
    }

    public static void v(String message) {
        if (DEBUG) {
            Log.v("ZZP", String.valueOf(message));
        }
    }

    public static void db(String message) {
        if (DEBUG) {
            Log.d("ZZP_DB", String.valueOf(message));
        }
    }

    public static void zxb(String message) {
        if (DEBUG) {
            Log.e("ZZP_ZXB", String.valueOf(message));
        }
    }

    public static void chat(String message) {
        if (DEBUG) {
            Log.e("ZZP_CHAT", String.valueOf(message));
        }
    }

    public static void map(String message) {
        if (DEBUG) {
            Log.e("ZZP_MAP", String.valueOf(message));
        }
    }

    public static void html(String message) {
        Log.i("ZZP_HTML", String.valueOf(message));
    }

    public static void camera(String message) {
    }

    public static void acc(String message) {
        if (DEBUG) {
            Log.d("ZZP_ACCOUNT", String.valueOf(message));
        }
    }

    public static void lv(String message) {
        // lv, gv, gtg and oom are each governed by their own switch rather than by DEBUG.
        if (LOGIN_DEBUG) {
            Log.i("ZZP_个人", String.valueOf(message));
        }
    }

    public static void ptr(String message) {
    }

    public static void gv(String message) {
        if (GLASS_DEBUG) {
            Log.d("ZZP", String.valueOf(message));
        }
    }

    public static void gtg(String message) {
        if (GET_TOP_GROUP_DEBUG) {
            Log.w("ZZP", String.valueOf(message));
        }
    }

    public static void oom(String message) {
        if (OOM_DEBUG) {
            Log.e("ZZP_内存", String.valueOf(message));
        }
    }
}
