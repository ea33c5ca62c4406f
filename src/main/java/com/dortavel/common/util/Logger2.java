package com.dortavel.common.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志工具: every level goes to android.util.Log under the given tag while logging is on.
 */
public class Logger2 {

    private static String prefix = "";
    private static boolean enabled = true;

    /** Sets a tag prefix and switches logging on or off. */
    public static void init(String tagPrefix, boolean enable) {
        prefix = tagPrefix == null ? "" : tagPrefix;
        enabled = enable;
    }

    private static String tag(String tag) {
        return prefix.isEmpty() ? String.valueOf(tag) : prefix + "_" + tag;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable cause, String msg) {
        if (enabled) Log.e(tag(tag), String.valueOf(msg), cause);
    }

    /** Logs a JSON text indented; text that is no JSON is logged as it is. */
    public static void json(String tag, String json) {
        if (!enabled) return;
        String out = String.valueOf(json);
        try {
            String t = out.trim();
            if (t.startsWith("{")) out = new JSONObject(t).toString(2);
            else if (t.startsWith("[")) out = new JSONArray(t).toString(2);
        } catch (Exception ignored) {
        }
        Log.d(tag(tag), out);
    }
}
