/*
 * Thin wrapper over android.util.Log that tags every message with TAG and logs only while DEBUG is
 * true; String.valueOf turns a null message into "null".
 */
package com.dortavel.decoration;

import android.util.Log;

public class Logger {

	public static String TAG = "DortaVel";
	/**
	 * Copies BuildConfig.DEBUG, which is Boolean.parseBoolean(null), that is false, so as built no
	 * method here writes to the log.
	 */
	private static boolean DEBUG = BuildConfig.DEBUG;
	
	public static void d(String msg) {
		if (DEBUG)
			Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String msg, Throwable tr) {
		if (DEBUG)
			Log.d(TAG, String.valueOf(msg), tr);
	}

	public static void e(String msg) {
		if (DEBUG)
			Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable tr) {
		if (DEBUG)
			Log.e(TAG, String.valueOf(tr.getMessage()), tr);
	}

	public static void e(String msg, Throwable tr) {
		if (DEBUG)
			Log.e(TAG, String.valueOf(msg), tr);
	}

}
