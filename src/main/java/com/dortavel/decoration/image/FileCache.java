package com.dortavel.decoration.image;

import android.content.Context;

import java.io.File;

/**
 * A named folder for cached files, on external storage when it is there.
 */
public class FileCache {
    private final File cacheDir;

    public FileCache(Context context, String dirName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        cacheDir = new File(base, dirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
