/*
 * Formats epoch milliseconds to minute precision, building a new SimpleDateFormat per call, since
 * that class isn't thread-safe.
 */
package com.dortavel.library.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
