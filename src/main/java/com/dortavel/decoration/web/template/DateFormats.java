/*
 * Shares a full timestamp pattern and a date-only pattern as implicit static constants with every
 * implementing template.
 */
package com.dortavel.decoration.web.template;

import java.text.SimpleDateFormat;
import java.util.Locale;

public interface DateFormats {

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
