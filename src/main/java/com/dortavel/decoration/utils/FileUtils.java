/*
 * Measures and empties the app's internal and external cache folders by walking their trees
 * recursively. getCacheSize adds the two folder sizes. clearCache deletes what each folder holds
 * but keeps the folders themselves. deleteFile and deleteContents call each other, so a folder's
 * children are removed before the folder.
 */
package com.dortavel.decoration.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders.
 */
public final class FileUtils {

    public static long getCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable; in that case it adds
        // nothing to the total.
        if (external != null) size += getFolderSize(external);
        return size;
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    public static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null for a folder it cannot read, so that folder counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        deleteContents(file);
        file.delete();
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
    }

    private FileUtils() {
    }
}
