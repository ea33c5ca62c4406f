/*
 * Handles an uncaught exception by building one text report from appInfo and the stack trace,
 * logging it together with url, and saving it as a file when localPath is set. It then passes the
 * exception to the handler that was the default when this object was constructed.
 */
package com.dortavel.decoration.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：把报告写到 localPath（不为空时）并记入日志，再交给原来的处理器。
 * 报告地址 url 只记录，不去连接。
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private String localPath;
	private String url;
	private String appInfo = "";

	public CustomExceptionHandler(String localPath, String url) {
		this.localPath = localPath;
		this.url = url;
		// Captured at construction, so only the handler in place at that moment receives
		// exceptions after the report.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(appInfo);
		e.printStackTrace(pw);
		pw.close();
		String report = sw.toString();
		Log.e("CustomExceptionHandler", "crash report (" + url + "):\n" + report);
		if (localPath != null) {
			try {
				// Each crash gets its own file in the localPath directory, named after the current
				// time in milliseconds with a .stacktrace suffix. A write failure is only printed,
				// so the exception still reaches defaultHandler.
				FileWriter fw = new FileWriter(new File(localPath, System.currentTimeMillis() + ".stacktrace"));
				fw.write(report);
				fw.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
