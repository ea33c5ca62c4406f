/*
 * Static helpers around patching. They cover precondition checks that return status codes,
 * detection of Xposed frames in stack traces, a free-space test on the data partition, and
 * stack-trace text for reports. checkPatchPreconditions runs its checks in a fixed order and
 * returns the first failing code, so a caller sees one reason at a time.
 */
package com.dortavel.decoration.tinker.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class TinkerUtils {

    private static boolean xposedFlag = false;

    public static boolean isSupported() {

        return false;
    }

    public static boolean isXposedFlagged() {
        return xposedFlag;
    }

    /**
     * Returns 0 when every check passes. Otherwise it returns -5 if isSupported is true, then -7
     * for maxMemoryMb below 45, then -6 for short storage. For example, 40 MB of memory with too
     * little space yields -7.
     */
    public static int checkPatchPreconditions(long bytesNeeded, int maxMemoryMb) {
        if (isSupported()) {
            return -5;
        }

        if (maxMemoryMb < 45) {
            return -7;
        }

        if (!hasEnoughStorage(bytesNeeded)) {
            return -6;
        }

        return 0;
    }

    /**
     * A match is any frame whose class name contains the XposedBridge class name; causes of ex are
     * not examined.
     */
    public static boolean isXposedException(Throwable ex) {
        for (StackTraceElement stackTraceElement : ex.getStackTrace()) {
            String stackClassName = stackTraceElement.getClassName();
            if (stackClassName != null && stackClassName.contains("de.robv.android.xposed.XposedBridge")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check rom space is enough for new add patches
     *
     * @param apkSize the patch size
     * @return true if the data partition reports a size and has more free space than apkSize
     */
    @Deprecated
    public static boolean hasEnoughStorage(long apkSize) {
        long dataSpace = 0;
        long totalSpace;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // The cast to long before multiplying keeps large partitions from overflowing int.
            dataSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            totalSpace = statFs.getBlockSize() * blockCount;
        } catch (Exception e) {
            // A failed query leaves total space at zero, which makes the method return false.
            totalSpace = 0;
        }
        // E.g. 500 MB free and a 20 MB patch gives true; exactly equal sizes give false.
        return totalSpace != 0 && dataSpace > apkSize;
    }

    public static String getStackTraceString(Throwable e) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        try {
            // Walks to the deepest cause, so only the root exception's trace is printed.
            while (e.getCause() != null){
                e = e.getCause();
            }
            e.printStackTrace(ps);
            return stripNonAscii(baos.toString());
        } finally {
            try {
                baos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 去除非ASCII码
     * @param source
     * @return
     */
    private static String stripNonAscii(String source) {
        if (source == null){
            return null;
        }
        char[] buf = source.toCharArray();
        if (buf == null) {
            return null;
        }

        int length = buf.length;
        boolean found = false;

        for (int i = 0; i < length; i++) {
            // The text is cut at the first character above 127 rather than dropping just that
            // character: "abécd" becomes "ab".
            if (buf[i] > 127) {
                buf[i] = 0;
                length = i;
                found = true;
                break;
            }
        }

        return found ? new String(buf, 0, length) : source;
    }
}
