/*
 * Formats and parses the server time pattern in the device's default time zone.
 */
package com.dortavel.decoration.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间格式 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 本机当前时间 */
	public static String getDate() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/** 本机当前时间减去与服务器的时差 lag（毫秒），即服务器当前时间 */
	public static String DataAdditive(long lag) {
		// lag is local time minus server time, so subtracting it gives the server time. For
		// example, a clock 5000 ms ahead uses a lag of 5000.
		return new SimpleDateFormat(FORMAT).format(new Date(System.currentTimeMillis() - lag));
	}

	public static Date stringToDate(String time) {
		try {
			return new SimpleDateFormat(FORMAT).parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparseable time gives the current moment, not null.
			return new Date();
		}
	}
}
