package com.dortavel.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. Times are epoch milliseconds; a value below 10^11 is taken as seconds
 * (see {@link #fromTimestamp(long)}). Where a pattern is "" the friendly form is given
 * ("刚刚", "5分钟前", "3小时前", "昨天 14:05", "03-07 14:05", "2016-03-07").
 */
public class DateUtils {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";

    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Seconds (below 10^11) become milliseconds; milliseconds stay. */
    public static long fromTimestamp(long time) {
        return Math.abs(time) < 100000000000L ? time * 1000L : time;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return getCurrentTime(DATE_TIME);
    }

    public static String getCurrentTime(String pattern) {
        return fmt(pattern).format(new Date());
    }

    public static String formatNow(String pattern) {
        return getCurrentTime(pattern);
    }

    /** Local time as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimestamp() {
        return fmt(DATE_TIME).format(new Date());
    }

    /** Server time as "yyyy-MM-dd HH:mm:ss", where diffTime = local minus server milliseconds. */
    public static String getTimestamp(long diffTime) {
        return fmt(DATE_TIME).format(new Date(System.currentTimeMillis() - diffTime));
    }

    public static String format(long time, SimpleDateFormat format) {
        return format.format(new Date(fromTimestamp(time)));
    }

    public static String format(String pattern, Date date) {
        return fmt(pattern).format(date);
    }

    public static String formatDate(String pattern, Date date) {
        return fmt(pattern).format(date);
    }

    public static String formatDate(long time, SimpleDateFormat format) {
        return format(time, format);
    }

    public static String formatDate(long time) {
        return fmt(DATE).format(new Date(fromTimestamp(time)));
    }

    /** A numeric timestamp text as "yyyy-MM-dd"; other text comes back as it is. */
    public static String formatDate(String time) {
        Long t = parseLong(time);
        return t == null ? (time == null ? "" : time) : formatDate(t);
    }

    public static String formatDateTime(long time) {
        return fmt(DATE_MINUTE).format(new Date(fromTimestamp(time)));
    }

    public static String formatTime(long time) {
        return fmt(DATE_TIME).format(new Date(fromTimestamp(time)));
    }

    public static String formatTime(long time, SimpleDateFormat format) {
        return format.format(new Date(fromTimestamp(time)));
    }

    public static String formatTime(long time, String pattern) {
        long t = fromTimestamp(time);
        return pattern == null || pattern.isEmpty() ? friendly(t) : fmt(pattern).format(new Date(t));
    }

    public static String formatPublishTime(long time) {
        return formatTime(time);
    }

    public static String formatTimestamp(Long time) {
        return time == null ? "" : formatTime(time);
    }

    public static String convertTimestamp(Long time) {
        return formatTimestamp(time);
    }

    /** A numeric timestamp text as "MM.dd"; other text comes back as it is. */
    public static String formatActivityTime(String time) {
        Long t = parseLong(time);
        return t == null ? (time == null ? "" : time) : fmt("MM.dd").format(new Date(fromTimestamp(t)));
    }

    /** Parses "yyyy-MM-dd HH:mm" (or with seconds, or a date alone) to epoch milliseconds; 0 when unreadable. */
    public static long toTimestamp(String text) {
        if (text == null) return 0;
        for (String p : new String[]{DATE_TIME, DATE_MINUTE, DATE}) {
            try {
                SimpleDateFormat f = fmt(p);
                f.setLenient(false);
                return f.parse(text.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** Days from the first "yyyy-MM-dd" date to the second, as text. */
    public static String daysBetween(String from, String to) {
        long a = toTimestamp(from);
        long b = toTimestamp(to);
        return String.valueOf(Math.round((b - a) / 86400000d));
    }

    /** A date text ("yyyy-MM-dd HH:mm:ss" or as toTimestamp reads) in the given pattern, or friendly for "". */
    public static String getFriendlyTime(String dateText, String pattern) {
        long t = toTimestamp(dateText);
        if (t == 0) return dateText == null ? "" : dateText;
        return formatTime(t, pattern);
    }

    public static String toDisplayText(String dateText, String pattern) {
        return getFriendlyTime(dateText, pattern);
    }

    private static String friendly(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        if (diff >= 0 && diff < 3600 * 1000L) return diff / 60000L + "分钟前";
        Calendar c = Calendar.getInstance();
        Calendar n = Calendar.getInstance();
        c.setTimeInMillis(time);
        n.setTimeInMillis(now);
        boolean sameYear = c.get(Calendar.YEAR) == n.get(Calendar.YEAR);
        int dayDiff = n.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
        if (diff >= 0 && sameYear && dayDiff == 0) return diff / 3600000L + "小时前";
        if (diff >= 0 && sameYear && dayDiff == 1) return "昨天 " + fmt("HH:mm").format(new Date(time));
        if (sameYear) return fmt("MM-dd HH:mm").format(new Date(time));
        return fmt(DATE).format(new Date(time));
    }

    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
