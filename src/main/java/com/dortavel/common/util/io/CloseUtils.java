/*
 * Closes any number of Closeables in order, skipping nulls and swallowing close failures so that
 * one failure does not stop the rest.
 */
package com.dortavel.common.util.io;

import java.io.Closeable;

public class CloseUtils {

    /** Closes each non-null one, ignoring what closing throws. */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
