/*
 * Wraps Glide 3 in a process-wide singleton builder. A caller starts with a load overload to pick
 * the source and the RequestManager, chains option setters, and finishes with into(), into(Target)
 * or saveImage. All options live in the singleton's fields, so every chain shares them and one
 * chain has to finish before another begins. buildRequest turns the fields into a Glide request,
 * and each finishing call that actually loads ends by calling reset, which clears most options and
 * the RequestManager, so the next chain must begin with load again.
 */
package com.dortavel.decoration.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.GifRequestBuilder;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.decoration.R;
import com.dortavel.nimim.login.ImAccountManager;

import java.io.File;

public class ImageLoader2 {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ImageLoader2 instance = null;
    private String url = "";
    private LoadCallback loadCallback;
    private ImageView imageView = null;
    private Uri uri = null;
    private int placeholderId = 0;
    /**
     * Passed to Glide's sizeMultiplier; 1.0 keeps the full target size.
     */
    private float sizeMultiplier = 1.0f;
    private boolean crossFade = true;
    private boolean asBitmap = false;
    private boolean asGif = false;
    private boolean animate = true;
    private int overrideWidth = 0;
    private int overrideHeight = 0;
    private com.bumptech.glide.RequestManager requestManager;
    /**
     * Despite its name, buildRequest attaches this as the request's RequestListener.
     */
    private RequestListener transformationOption = null;
    private com.bumptech.glide.load.Transformation transformation = null;
    private com.bumptech.glide.load.Transformation secondTransformation = null;
    /**
     * While this is 0, buildRequest discards secondTransformation.
     */
    private int cropType = 0;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    public ImageLoader2 load(Context context, String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
        // A null context falls back to the context that AppInitializer.initNim stored in
        // ImAccountManager. The context given to Glide.with sets the lifecycle that Glide ties the
        // request to.
        requestManager = com.bumptech.glide.Glide.with(context == null ? ImAccountManager.getInstance().getContext() : context);
        return this;
    }

    public ImageLoader2 load(Context context, Uri uri, ImageView imageView) {
        this.uri = uri;
        this.imageView = imageView;
        requestManager = com.bumptech.glide.Glide.with(context == null ? ImAccountManager.getInstance().getContext() : context);
        return this;
    }

    /**
     * Leaves imageView null, so into() returns without loading; only into(Target) or saveImage can
     * finish this chain.
     */
    public ImageLoader2 load(Context context, String url) {
        load(context, url, null);
        return this;
    }

    public ImageLoader2 placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    /**
     * Clears asBitmap, so the bitmap and GIF modes never hold at once.
     */
    public ImageLoader2 asGif() {
        asGif = true;
        asBitmap = false;
        return this;
    }

    public ImageLoader2 transform(com.bumptech.glide.load.Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageLoader2 noCrossFade() {
        crossFade = false;
        return this;
    }


    public ImageLoader2 setLoadCallback(LoadCallback callback) {
        loadCallback = callback;
        return this;
    }

    public ImageLoader2 setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    /**
     * Returns early when no load call has set a RequestManager or no ImageView is set. These early
     * returns skip reset, so options set in the chain stay on the singleton.
     */
    public void into() {
        if (requestManager == null) {
            return;
        }

        // A missing source becomes the empty string so that buildRequest always has a non-null url
        // to pass to Glide.
        if (url == null && uri == null) {
            url = "";
        }

        if (imageView == null) {
            return;
        }
        com.bumptech.glide.GenericRequestBuilder builder;
        builder = buildRequest();

        // Each cast matches buildRequest, which returns the asBitmap() or asGif() builder when
        // those flags are set and the plain drawable request otherwise. When both transformations
        // are present they are applied in the order first, then second.
        if (asBitmap) {
            com.bumptech.glide.BitmapRequestBuilder bitmapBuilder = (com.bumptech.glide.BitmapRequestBuilder) builder;
            if (transformation != null && secondTransformation != null) {
                bitmapBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation, secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            } else if (transformation != null) {
                bitmapBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            } else if (secondTransformation != null) {
                bitmapBuilder.transform(new com.bumptech.glide.load.Transformation[]{secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            } else {
                bitmapBuilder.sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            }
        } else if (asGif) {
            // The GIF path caches the original source bytes on disk (DiskCacheStrategy.SOURCE)
            // rather than a transformed result.
            GifRequestBuilder gifBuilder = (GifRequestBuilder) builder;
            gifBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .sizeMultiplier(sizeMultiplier)
                    .into(imageView);
        } else {
            com.bumptech.glide.DrawableTypeRequest drawableBuilder = (com.bumptech.glide.DrawableTypeRequest) builder;
            if (transformation != null && secondTransformation != null) {
                drawableBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation, secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            } else if (transformation != null) {
                drawableBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            } else if (secondTransformation != null) {
                drawableBuilder.transform(new com.bumptech.glide.load.Transformation[]{secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            } else {
                drawableBuilder.sizeMultiplier(sizeMultiplier)
                        .into(imageView);
            }
        }

        // Clears the shared options once the request is handed to Glide, so the next caller starts
        // from the defaults.
        reset();

    }

    public void into(com.bumptech.glide.request.target.Target target) {
        if (requestManager == null) {
            return;
        }

        if (url == null && uri == null) {
            url = "";
        }

        if (target == null) {
            return;
        }
        com.bumptech.glide.GenericRequestBuilder builder;
        builder = buildRequest();

        if (asBitmap) {
            com.bumptech.glide.BitmapRequestBuilder bitmapBuilder = (com.bumptech.glide.BitmapRequestBuilder) builder;
            if (transformation != null && secondTransformation != null) {
                bitmapBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation, secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(target);
            } else if (transformation != null) {
                bitmapBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(target);
            } else if (secondTransformation != null) {
                bitmapBuilder.transform(new com.bumptech.glide.load.Transformation[]{secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(target);
            } else {
                bitmapBuilder.sizeMultiplier(sizeMultiplier)
                        .into(target);
            }
        } else if (asGif) {
            GifRequestBuilder gifBuilder = (GifRequestBuilder) builder;
            // Unlike the ImageView path, GIFs loaded into a Target are also center-cropped and
            // skip the load transition.
            gifBuilder.centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .sizeMultiplier(sizeMultiplier)
                    .into(target);
        } else {
            com.bumptech.glide.DrawableRequestBuilder drawableBuilder = (com.bumptech.glide.DrawableRequestBuilder) builder;
            if (transformation != null && secondTransformation != null) {
                drawableBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation, secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(target);
            } else if (transformation != null) {
                drawableBuilder.transform(new com.bumptech.glide.load.Transformation[]{transformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(target);
            } else if (secondTransformation != null) {
                drawableBuilder.transform(new com.bumptech.glide.load.Transformation[]{secondTransformation})
                        .sizeMultiplier(sizeMultiplier)
                        .into(target);
            } else {
                drawableBuilder.sizeMultiplier(sizeMultiplier)
                        .into(target);
            }
        }

        reset();
    }

    /**
     * Sets the user default head as the placeholder, then finishes with into(), so a load call
     * with an ImageView must come first.
     */
    public void loadDefaultHead() {
        placeholderId = R.drawable.ic_user_default_head;
        into();
    }

    /**
     * Copies the image's Glide disk-cache file to path on a background thread. It needs a prior
     * load with a non-empty url or a uri, and it clears both bitmap and GIF modes so the cast to
     * DrawableTypeRequest holds.
     */
    public void saveImage(final String path) {
        if (requestManager == null) {
            return;
        }
        if (StringUtils.isEmpty(url) && uri == null) {
            return;
        }
        asBitmap = false;
        asGif = false;
        final com.bumptech.glide.DrawableTypeRequest builder = (com.bumptech.glide.DrawableTypeRequest) buildRequest();
        // The callback and builder are captured before reset, so a new chain started on the
        // singleton cannot change what this download reports to.
        final LoadCallback loadCallback = this.loadCallback;
        reset();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both sizes are Integer.MIN_VALUE, Glide 3's original-size value, so the source
                // file is fetched unscaled. future.get() blocks, which is why this runs on its own
                // thread.
                com.bumptech.glide.request.FutureTarget future = builder.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File cacheFile = (File) future.get();
                    boolean success = FileUtil.copyFile(cacheFile.getAbsolutePath(), path);
                    // Without a callback this returns right after the copy, which also skips the
                    // media scan below.
                    if (loadCallback == null)
                        return;
                    if (success) {
                        loadCallback.onSuccess();
                    } else {
                        loadCallback.onFailure();
                    }
                } catch (Exception e) {
                    if (loadCallback != null) {
                        loadCallback.onFailure();
                    }
                }
                // Runs after a reported success or failure and after an exception, asking the
                // media scanner to index path so galleries can list it.
                MediaScannerConnection.scanFile(ImAccountManager.getInstance().getContext(), new String[]{path}, null, null);
            }
        }).start();
    }

    /**
     * A uri takes precedence over url. A placeholderId of 0 means ic_launcher is used, and that
     * image is set as error, placeholder and fallback only while crossFade is true, so noCrossFade
     * also removes all three.
     */
    private com.bumptech.glide.GenericRequestBuilder buildRequest() {
        com.bumptech.glide.GenericRequestBuilder builder;
        com.bumptech.glide.DrawableTypeRequest drawableRequest;

        if (uri != null) {
            drawableRequest = requestManager.load(uri);
        } else {
            drawableRequest = requestManager.load(url);
        }
        builder = drawableRequest;

        int placeholder = placeholderId == 0 ? R.drawable.ic_launcher : placeholderId;

        if (crossFade) {
            drawableRequest.error(placeholder);
            drawableRequest.placeholder(placeholder);
            drawableRequest.fallback(placeholder);
        }

        if (cropType == 0 || ImAccountManager.getInstance().getContext() == null) {
            secondTransformation = null;
        }

        if (transformationOption != null) drawableRequest.listener(transformationOption);
        // A size override is applied only when both dimensions are above zero.
        if (overrideHeight > 0 && overrideWidth > 0) drawableRequest.override(overrideWidth, overrideHeight);
        // The animate flag is passed straight to skipMemoryCache, so with the default true the
        // memory cache is skipped.
        drawableRequest.skipMemoryCache(animate);

        if (asBitmap) {
            builder = drawableRequest.asBitmap();
        } else if (asGif) {
            builder = drawableRequest.asGif();
        }

        return builder;
    }

    /**
     * Restores the defaults and drops the RequestManager. url, secondTransformation and cropType
     * are left as they are, while uri is cleared, so the next load decides the source.
     */
    private void reset() {
        loadCallback = null;
        imageView = null;
        uri = null;
        placeholderId = 0;
        sizeMultiplier = 1.0f;
        crossFade = true;
        asBitmap = false;
        asGif = false;
        transformationOption = null;
        transformation = null;
        animate = true;
        overrideWidth = 0;
        overrideHeight = 0;
        requestManager = null;
    }

    /**
     * Used only by saveImage, which calls it from the download thread rather than the main thread.
     */
    public interface LoadCallback {
        public void onSuccess();

        public void onFailure();
    }
}
