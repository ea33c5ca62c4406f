/*
 * Wraps Glide so a caller loads a URL into an ImageView, bounded to an imageSize square, with
 * fade-in and memory caching switchable. loadImage reads the settings each time it builds a
 * request, and initCache must follow setImageCache for the cache's memory setting to take effect.
 */
package com.dortavel.decoration.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads web images into views, scaled down to at most imageSize pixels a side.
 */
public class ImageFetcher {
    private final Context context;
    private final int imageSize;
    private ImageCache imageCache;
    private boolean fadeIn = true;
    private boolean memoryCache = true;

    public ImageFetcher(Context context, int imageSize) {
        // The application context keeps the fetcher from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.imageSize = imageSize;
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    /** Applies the cache settings; a fetcher without an ImageCache keeps images in memory. */
    public void initCache() {
        memoryCache = imageCache == null || imageCache.getParams().memoryCacheEnabled;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void loadImage(String url, ImageView imageView) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .override(imageSize, imageSize)
                .skipMemoryCache(!memoryCache)
                .diskCacheStrategy(DiskCacheStrategy.RESULT);
        if (!fadeIn) {
            request = request.dontAnimate();
        }
        request.into(imageView);
    }
}
