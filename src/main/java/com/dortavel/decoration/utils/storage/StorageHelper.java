/*
 * Thin wrappers over the Context and Environment storage calls that AppDirs builds on, plus a
 * check that the external storage state equals MEDIA_MOUNTED. getDecorationDir builds a Decoration
 * folder at the root of shared external storage and tries to create it on each call.
 */
package com.dortavel.decoration.utils.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final class StorageHelper {
    static boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    static File getDecorationDir() {
        return DirBuilder.of(Environment.getExternalStorageDirectory()).addSegment("Decoration").build();
    }
}
