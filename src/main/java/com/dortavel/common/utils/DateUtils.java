/*
 * A static facade that passes each formatting call unchanged to com.dortavel.common.util.DateUtils
 * and answers getCurrentTime itself from the system clock.
 */
package com.dortavel.common.utils;

import java.text.SimpleDateFormat;

/**
 * The date texts of {@link com.dortavel.common.util.DateUtils}, except that
 * {@link #getCurrentTime()} gives epoch milliseconds here.
 */
public class DateUtils {

    /**
     * This is wall-clock time, so it jumps when the device clock is changed; that makes it a poor
     * measure of durations.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String format(long time, SimpleDateFormat format) {
        return com.dortavel.common.util.DateUtils.format(time, format);
    }

    public static String formatDate(String time) {
        return com.dortavel.common.util.DateUtils.formatDate(time);
    }

    public static String formatDate(long time) {
        return com.dortavel.common.util.DateUtils.formatDate(time);
    }

    public static String formatPublishTime(long time) {
        return com.dortavel.common.util.DateUtils.formatPublishTime(time);
    }

    public static String formatTimestamp(Long time) {
        return com.dortavel.common.util.DateUtils.formatTimestamp(time);
    }

    public static String getFriendlyTime(String dateText, String pattern) {
        return com.dortavel.common.util.DateUtils.getFriendlyTime(dateText, pattern);
    }
}
