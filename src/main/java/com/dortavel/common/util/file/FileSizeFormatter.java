/*
 * Turns a byte count into short text, stepping units by 1024, by handing the count to the nested
 * ByteFormatter.
 */
package com.dortavel.common.util.file;

import java.util.Locale;

/** File sizes as text: 512B, 1.5KB, 2.25MB, 1.00GB. */
public class FileSizeFormatter {

    public static String format(long bytes) {
        return ByteFormatter.format(bytes);
    }

    public static class ByteFormatter {

        public static String format(long bytes) {
            // Negative counts print as "0B"; 1536 gives "1.5KB" and 1048576 gives "1.00MB".
            // Locale.US keeps a '.' decimal point whatever the device locale.
            if (bytes < 1024) return Math.max(0, bytes) + "B";
            if (bytes < 1024L * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024d);
            if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", bytes / 1048576d);
            return String.format(Locale.US, "%.2fGB", bytes / 1073741824d);
        }
    }
}
