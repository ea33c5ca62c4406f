/*
 * Turns byte counts into short labels with 1024-based units. formatSize is an alias.
 */
package com.dortavel.library.file;

import java.text.DecimalFormat;

public class FileSizeUtils {

    /**
     * Bytes to a readable size with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the count prints without decimals: 512 gives "512B". Sizes of 1024 GB or more
        // still use GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }
}
