package com.dortavel.decoration.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the current screens: times are epoch milliseconds.
 */
public final class DateUtils {

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatShowTime(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /** The time a file was uploaded, as shown in the file lists. */
    public static String parseTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /** A remaining time such as "2天3小时15分". */
    public static String formatTimeDiff(long millis) {
        long minutes = Math.max(0, millis) / 60000L;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder text = new StringBuilder();
        if (days > 0) text.append(days).append("天");
        if (days > 0 || hours > 0) text.append(hours).append("小时");
        return text.append(minutes % 60).append("分").toString();
    }

    /** The time left until the start (notStarted) or until the end of a sale. */
    public static String formatTimeDiff(long millis, boolean notStarted) {
        return (notStarted ? "距开始" : "距结束") + formatTimeDiff(millis);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private DateUtils() {
    }
}
