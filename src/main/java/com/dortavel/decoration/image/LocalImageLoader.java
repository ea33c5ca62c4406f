/*
 * Loads bitmaps from a file path or an http(s) address, downsampled toward the screen width or a
 * quarter of it, and shares them across instances through a static LRU cache keyed by size and
 * path. The view overload tags the view and shows a cached bitmap at once, or decodes on a
 * three-thread pool. It then sets the result on the main thread only if the view's tag still
 * matches. The path-only overload does the same lookup and decode on the calling thread.
 */
package com.dortavel.decoration.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.Okio;

/**
 * Loads pictures from files on this device (or from a web address) into views, scaled to the
 * screen width and kept in a memory cache.
 */
public class LocalImageLoader {
    /**
     * The budget is one eighth of the maximum heap in bytes, each entry weighed by its byte count;
     * e.g. a 256 MB heap gives 32 MB.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int maxSize;

    public LocalImageLoader(Context context) {
        // maxSize is the screen width in pixels.
        maxSize = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows the picture in the view once it is loaded. A small picture is decoded at a quarter of
     * the screen width.
     */
    public void DisplayImage(final String path, final ImageView imageView, final boolean small) {
        final String key = key(path, small);
        Bitmap cached = memoryCache.get(key);
        // The tag is set before the cache check, so a load still pending for this view's earlier
        // key is dropped when it finishes.
        imageView.setTag(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = DisplayImage(path, small);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag check keeps a slow load for an earlier path from replacing the
                        // picture of a view that has since been rebound.
                        if (bitmap != null && key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Loads the picture on the calling thread; null when it cannot be read. */
    public Bitmap DisplayImage(String path, boolean small) {
        // A null path gives null without touching the cache.
        if (path == null) return null;
        String key = key(path, small);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            bitmap = decode(path, small ? maxSize / 4 : maxSize);
            if (bitmap != null) memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    public void clearCache() {
        memoryCache.evictAll();
    }

    private static String key(String path, boolean small) {
        // The two prefixes keep the small and full versions of one path as separate cache entries.
        return (small ? "s:" : "l:") + path;
    }

    private static Bitmap decode(String path, int size) {
        try {
            // A web image is read fully into memory because both the bounds pass and the real
            // decode need the same bytes.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                InputStream in = connection.getInputStream();
                byte[] data;
                try {
                    data = Okio.buffer(Okio.source(in)).readByteArray();
                } finally {
                    in.close();
                    connection.disconnect();
                }
                BitmapFactory.Options webOptions = new BitmapFactory.Options();
                // The bounds pass only measures the image and fills outWidth and outHeight without
                // allocating pixels.
                webOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, webOptions);
                webOptions.inJustDecodeBounds = false;
                webOptions.inSampleSize = sampleSize(webOptions, size);
                return BitmapFactory.decodeByteArray(data, 0, data.length, webOptions);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options, size);
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The largest power of two that keeps the longer side of the measured bounds at size or more. */
    private static int sampleSize(BitmapFactory.Options bounds, int size) {
        int sample = 1;
        // E.g. longer side 4000 and size 1080: 4000/2 = 2000 is at least 1080, so sample is 2;
        // 4000/4 = 1000 is less, so 2 is returned. A size of 0 gives 1.
        while (size > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        return sample;
    }
}
