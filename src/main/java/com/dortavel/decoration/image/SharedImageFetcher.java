/*
 * Lazily builds one process-wide ImageFetcher backed by a disk-only ImageCache, so every caller of
 * getSharedFetcher shares the same fetcher and cache. The cache is created first because
 * createFetcher hands the static cache to the new fetcher; both methods are synchronized on the
 * class, so concurrent first calls cannot build two of either.
 */
package com.dortavel.decoration.image;

import android.content.Context;
import android.graphics.Bitmap;

public class SharedImageFetcher {

    private static ImageFetcher mFetcher;
    private static ImageCache mImageCache;

    public static synchronized ImageFetcher getSharedFetcher(Context context) {
        initCache(context);
        if (mFetcher == null) {
            mFetcher = createFetcher(context);
        }
        return mFetcher;
    }

    private static synchronized void initCache(Context context) {
        if (mImageCache == null) mImageCache = createCache(context);
    }

    private static ImageCache createCache(Context context) {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "imgcache");

        // With the memory cache off, decoded bitmaps are kept only in the JPEG disk cache at
        // quality 70.
        cacheParams.memoryCacheEnabled = false;

        cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
        cacheParams.compressQuality = 70;

        // 30MB
        cacheParams.diskCacheSize = (1024 * 1024 * 30);

        return new ImageCache(cacheParams);
    }

    private static ImageFetcher createFetcher(Context context) {
        // The size argument is a third of the screen's width plus height: a 1080 x 1920 screen
        // gives 3000 / 3 = 1000 pixels.
        ImageFetcher mFetcher = new ImageFetcher(context, (context.getResources().getDisplayMetrics().widthPixels + context.getResources().getDisplayMetrics().heightPixels) / 3);
        mFetcher.setImageCache(mImageCache);
        mFetcher.initCache();
        mFetcher.setImageFadeIn(false);
        return mFetcher;
    }

}
