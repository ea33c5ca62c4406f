/*
 * Converts between epoch milliseconds and date text in fixed patterns, using the device's default
 * time zone. Parsing tries three strict patterns in turn and signals failure with 0, which
 * strDateToStrTime turns into an empty string.
 */
package com.dortavel.decoration.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间（毫秒）与文本之间的转换
 */
public class DateUtil {

	/** yyyy-MM-dd HH:mm:ss */
	public static String LongTimeToStr(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** yyyy-MM-dd */
	public static String LongTimeToStrDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** MM月dd日 */
	public static String longTimeToStringMD(long time) {
		return new SimpleDateFormat("MM月dd日").format(new Date(time));
	}

	/** yyyy年MM月dd日 */
	public static String longTimeToStringYMD(long time) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
	}

	public static String calToDate(Calendar cal) {
		return longTimeToStringYMD(cal.getTimeInMillis());
	}

	/** "yyyy-M-d"、"yyyy-M-d H:m" 或 "yyyy-M-d H:m:s" 转毫秒，无法解析时为 0 */
	public static long strDateToLongTime(String date) {
		// Patterns are tried from longest to shortest. Strict parsing plus the full-length check
		// rejects partial matches, so "2015-03-08 10:20" fails the first pattern and matches the
		// second. A null date throws inside each try and so also gives 0.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				java.util.Date d = format.parse(date.trim(), pos);
				if (d != null && pos.getIndex() == date.trim().length()) {
					return d.getTime();
				}
			} catch (Exception e) {
				// next pattern
			}
		}
		return 0;
	}

	/** 服务器时间 "yyyy-MM-dd HH:mm:ss" 转毫秒 */
	public static long strTimeToLongTime(String time) {
		// A null time is treated as empty text. A T between date and time, as in
		// "2015-03-08T10:20:00", is replaced by a space before parsing.
		return strDateToLongTime(time == null ? "" : time.replace('T', ' '));
	}

	/** 服务器时间文本只取日期部分 yyyy-MM-dd */
	public static String strDateToStrTime(String time) {
		long t = strTimeToLongTime(time);
		return t == 0 ? "" : LongTimeToStrDate(t);
	}
}
