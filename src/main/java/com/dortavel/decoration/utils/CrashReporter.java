/*
 * Keeps one instance for the whole process, which becomes the default uncaught-exception handler
 * once init has run. Each crash is logged, appended with a timestamp to crash.log and then handed
 * to the handler that was installed before. reportError can also be called directly for caught
 * errors. Before init it only logs, because the context used to find the log folder is still null.
 */
package com.dortavel.decoration.utils;

import android.content.Context;
import android.util.Log;

import com.dortavel.decoration.utils.storage.AppDirs;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes crashes and reported errors to crash.log in the app's log folder.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter instance = new CrashReporter();

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static CrashReporter getInstance() {
        return instance;
    }

    /** Records every uncaught exception before the previous handler gets it. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        // The application context is kept when available, so no activity is held for the life of
        // the process.
        this.context = app != null ? app : context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written before the previous handler runs, because that handler normally
        // ends the process.
        reportError(ex);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    public void reportError(Throwable error) {
        Log.e(TAG, "error reported", error);
        if (context == null) return;
        PrintWriter writer = null;
        try {
            // The file is opened in append mode, so it grows with each report. The writer is
            // closed in finally even when writing fails.
            writer = new PrintWriter(new FileWriter(new File(AppDirs.getLogDir(context), "crash.log"), true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            error.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "cannot write crash.log", e);
        } finally {
            if (writer != null) writer.close();
        }
    }
}
