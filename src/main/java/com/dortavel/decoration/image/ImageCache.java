package com.dortavel.decoration.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Cache settings of an {@link ImageFetcher}: whether decoded images stay in memory, and the disk
 * folder with its size limit and the format images are stored in.
 */
public class ImageCache {
    private final ImageCacheParams params;

    public ImageCache(ImageCacheParams params) {
        this.params = params;
    }

    public ImageCacheParams getParams() {
        return params;
    }

    public static class ImageCacheParams {
        public final File diskCacheDir;
        public boolean memoryCacheEnabled = true;
        public int diskCacheSize = 10 * 1024 * 1024;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        public int compressQuality = 70;

        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new FileCache(context, uniqueName).getCacheDir();
        }
    }
}
