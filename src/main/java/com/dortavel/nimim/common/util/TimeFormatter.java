package com.dortavel.nimim.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat screens.
 */
public class TimeFormatter {

    /**
     * The current time in the given pattern.
     */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getNow() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static String format(long time, boolean abbreviate) {
        return formatTime(time, abbreviate);
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", otherwise "yyyy-MM-dd HH:mm".
     * With abbreviate the clock time is left out for days before today.
     */
    public static String formatTime(long time, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return clock;
        }
        String day;
        if (sameYear && dayDiff == 1) {
            day = "昨天";
        } else {
            day = new SimpleDateFormat(sameYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(then.getTime());
        }
        return abbreviate ? day : day + " " + clock;
    }

    /**
     * Milliseconds to whole seconds, rounded half up: 1499 gives 1, 1500 gives 2.
     */
    public static long toSeconds(long millis) {
        return (millis + 500) / 1000;
    }
}
