/*
 * Hands out the app's storage directories: internal files and cache, external app-specific files
 * and cache, and a Decoration folder on shared external storage. Subfolder getters build their
 * path with DirBuilder, which tries to create it when missing. The shared-storage getters and
 * getExternalImageDir return null when external storage is not mounted, so callers must check.
 */
package com.dortavel.decoration.utils.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用目录助手
 */
public final class AppDirs {
    public static File getFilesDir(Context context) {
        return StorageHelper.getFilesDir(context);
    }

    /**
     * Each call tries to create the folder if it does not exist yet, so callers can write into it
     * straight away.
     */
    public static File getPatchDir(Context context) {
        return DirBuilder.of(StorageHelper.getCacheDir(context))
                .addSegment("patch")
                .build();
    }

    // 日志目录
    public static File getLogDir(Context context) {
        return DirBuilder.of(StorageHelper.getCacheDir(context))
                .addSegment("log")
                .build();
    }

    // 广告目录
    public static File getAdDir(Context context) {
        return DirBuilder.of(StorageHelper.getCacheDir(context))
                .addSegment("ad")
                .build();
    }

    // IMServer
    public static File getNimDir(Context context) {
        return DirBuilder.of(StorageHelper.getExternalFilesDir(context))
                .addSegment("nim")
                .build();
    }

    public static File getGroupFileDir() {
        if (isExternalStorageMounted()) {
            return DirBuilder.of(StorageHelper.getDecorationDir())
                    .addSegment("groupfile")
                    .build();
        }
        return null;
    }

    // 图片目录
    public static File getImageDir() {
        if (isExternalStorageMounted()) {
            return DirBuilder.of(StorageHelper.getDecorationDir())
                    .addSegment("image")
                    .build();
        }
        return null;
    }

    /**
     * Returns the directory with no mount check and no subfolder; DownloadManager saves downloads
     * here.
     */
    public static File getExternalCacheDir(Context context) {
        return StorageHelper.getExternalCacheDir(context);
    }

    public static File getExternalImageDir(Context context) {
        if (isExternalStorageMounted()) {
            return DirBuilder.of(StorageHelper.getExternalCacheDir(context))
                    .addSegment("image")
                    .build();
        }
        return null;
    }

    private static boolean isExternalStorageMounted() {
        return StorageHelper.isExternalMounted();
    }

    public static String getFileProviderAuthority(Context context) {
        // Package name plus ".provider", e.g. com.dortavel.decoration gives
        // com.dortavel.decoration.provider.
        return TextUtils.concat(context.getPackageName(), ".provider").toString();
    }

}
