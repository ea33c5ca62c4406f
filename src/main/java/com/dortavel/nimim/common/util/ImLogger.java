/*
 * Appends timestamped lines to one text file per day, named after the current date, in the app's
 * internal files directory. Nothing is written unless enabled is true.
 */
package com.dortavel.nimim.common.util;

import java.io.FileOutputStream;

import com.dortavel.common.util.Logger2;
import com.dortavel.nimim.login.ImAccountManager;

public class ImLogger {
    private static boolean enabled = false;

    public static void log(String content) {
        if (!enabled) {
            return;
        }
        appendToFile(getLogFileName(), TimeFormatter.getNow() + "       " + content + "\n");
    }

    private static String getLogFileName() {
        return TimeFormatter.format("yyyy-MM-dd") + ".txt";
    }

    private static void appendToFile(String fileName, String content) {
        try {
            // Opened in append mode for each line. Any failure is reported through Logger2 and
            // that line is dropped.
            FileOutputStream outStream = new FileOutputStream(ImAccountManager.getInstance().getContext().getFilesDir().getAbsolutePath() + "/" + fileName, true);
            outStream.write(content.toString().getBytes());
            outStream.close();
        } catch (Exception e) {
            Logger2.error("XmppLogUtil", e.toString());
        }
    }
}
