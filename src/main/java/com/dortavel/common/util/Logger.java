package com.dortavel.common.util;

/**
 * 日志工具 (short form), written through {@link Logger2}.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
