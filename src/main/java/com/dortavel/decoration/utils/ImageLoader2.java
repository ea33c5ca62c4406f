package com.dortavel.decoration.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.f.f;
import com.bumptech.glide.g_2;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.decoration.R;
import com.dortavel.nimim.login.ImAccountManager;

import java.io.File;

public class ImageLoader2 {
    private static volatile ImageLoader2 instance = null;
    private String url = "";
    private LoadCallback loadCallback;
    private ImageView imageView = null;
    private Uri uri = null;
    private int placeholderId = 0;
    private float sizeMultiplier = 1.0f;
    private boolean crossFade = true;
    private boolean asBitmap = false;
    private boolean asGif = false;
    private boolean animate = true;
    private int overrideWidth = 0;
    private int overrideHeight = 0;
    private com.bumptech.glide.l requestManager;
    private f transformationOption = null;
    private com.bumptech.glide.load.g transformation = null;
    private com.bumptech.glide.load.g secondTransformation = null;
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
        requestManager = com.bumptech.glide.i.b(context == null ? ImAccountManager.getInstance().getContext() : context);
        return this;
    }

    public ImageLoader2 load(Context context, Uri uri, ImageView imageView) {
        this.uri = uri;
        this.imageView = imageView;
        requestManager = com.bumptech.glide.i.b(context == null ? ImAccountManager.getInstance().getContext() : context);
        return this;
    }

    public ImageLoader2 load(Context context, String url) {
        load(context, url, null);
        return this;
    }

    public ImageLoader2 placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public ImageLoader2 asGif() {
        asGif = true;
        asBitmap = false;
        return this;
    }

    public ImageLoader2 transform(com.bumptech.glide.load.g transformation) {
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

    public void into() {
        if (requestManager == null) {
            return;
        }

        if (url == null && uri == null) {
            url = "";
        }

        if (imageView == null) {
            return;
        }
        com.bumptech.glide.e_2 builder;
        builder = buildRequest();

        if (asBitmap) {
            com.bumptech.glide.b_2 bitmapBuilder = (com.bumptech.glide.b_2) builder;
            if (transformation != null && secondTransformation != null) {
                bitmapBuilder.a(new com.bumptech.glide.load.g[]{transformation, secondTransformation})
                        .a(sizeMultiplier)
                        .a(imageView);
            } else if (transformation != null) {
                bitmapBuilder.a(new com.bumptech.glide.load.g[]{transformation})
                        .a(sizeMultiplier)
                        .a(imageView);
            } else if (secondTransformation != null) {
                bitmapBuilder.a(new com.bumptech.glide.load.g[]{secondTransformation})
                        .a(sizeMultiplier)
                        .a(imageView);
            } else {
                bitmapBuilder.a(sizeMultiplier)
                        .a(imageView);
            }
        } else if (asGif) {
            g_2 gifBuilder = (g_2) builder;
            gifBuilder.a(com.bumptech.glide.load.b.b_2.SOURCE)
                    .a(sizeMultiplier)
                    .a(imageView);
        } else {
            com.bumptech.glide.d_2 drawableBuilder = (com.bumptech.glide.d_2) builder;
            if (transformation != null && secondTransformation != null) {
                drawableBuilder.a(new com.bumptech.glide.load.g[]{transformation, secondTransformation})
                        .a(sizeMultiplier)
                        .a(imageView);
            } else if (transformation != null) {
                drawableBuilder.a(new com.bumptech.glide.load.g[]{transformation})
                        .a(sizeMultiplier)
                        .a(imageView);
            } else if (secondTransformation != null) {
                drawableBuilder.a(new com.bumptech.glide.load.g[]{secondTransformation})
                        .a(sizeMultiplier)
                        .a(imageView);
            } else {
                drawableBuilder.a(sizeMultiplier)
                        .a(imageView);
            }
        }

        reset();

    }

    public void into(com.bumptech.glide.f.b.j target) {
        if (requestManager == null) {
            return;
        }

        if (url == null && uri == null) {
            url = "";
        }

        if (target == null) {
            return;
        }
        com.bumptech.glide.e_2 builder;
        builder = buildRequest();

        if (asBitmap) {
            com.bumptech.glide.b_2 bitmapBuilder = (com.bumptech.glide.b_2) builder;
            if (transformation != null && secondTransformation != null) {
                bitmapBuilder.a(new com.bumptech.glide.load.g[]{transformation, secondTransformation})
                        .a(sizeMultiplier)
                        .b(target);
            } else if (transformation != null) {
                bitmapBuilder.a(new com.bumptech.glide.load.g[]{transformation})
                        .a(sizeMultiplier)
                        .b(target);
            } else if (secondTransformation != null) {
                bitmapBuilder.a(new com.bumptech.glide.load.g[]{secondTransformation})
                        .a(sizeMultiplier)
                        .b(target);
            } else {
                bitmapBuilder.a(sizeMultiplier)
                        .b(target);
            }
        } else if (asGif) {
            g_2 gifBuilder = (g_2) builder;
            gifBuilder.a()
                    .a(com.bumptech.glide.load.b.b_2.SOURCE)
                    .d()
                    .a(sizeMultiplier)
                    .b(target);
        } else {
            com.bumptech.glide.c_2 drawableBuilder = (com.bumptech.glide.c_2) builder;
            if (transformation != null && secondTransformation != null) {
                drawableBuilder.a(new com.bumptech.glide.load.g[]{transformation, secondTransformation})
                        .a(sizeMultiplier)
                        .b(target);
            } else if (transformation != null) {
                drawableBuilder.a(new com.bumptech.glide.load.g[]{transformation})
                        .a(sizeMultiplier)
                        .b(target);
            } else if (secondTransformation != null) {
                drawableBuilder.a(new com.bumptech.glide.load.g[]{secondTransformation})
                        .a(sizeMultiplier)
                        .b(target);
            } else {
                drawableBuilder.a(sizeMultiplier)
                        .b(target);
            }
        }

        reset();
    }

    public void loadDefaultHead() {
        placeholderId = R.drawable.ic_user_default_head;
        into();
    }

    public void saveImage(final String path) {
        if (requestManager == null) {
            return;
        }
        if (StringUtils.isEmpty(url) && uri == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                asBitmap = false;
                asGif = false;
                com.bumptech.glide.d_2 builder = (com.bumptech.glide.d_2) buildRequest();
                com.bumptech.glide.f.a_2 future = builder.c(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File cacheFile = (File) future.get();
                    boolean success = FileUtil.copyFile(cacheFile.getAbsolutePath(), path);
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
                MediaScannerConnection.scanFile(ImAccountManager.getInstance().getContext(), new String[]{path}, null, null);
            }
        }).start();
    }

    private com.bumptech.glide.e_2 buildRequest() {
        com.bumptech.glide.e_2 builder;
        com.bumptech.glide.d_2 drawableRequest;

        if (uri != null) {
            drawableRequest = requestManager.a(uri);
        } else {
            drawableRequest = requestManager.a(url);
        }
        builder = drawableRequest;

        int placeholder = placeholderId == 0 ? R.drawable.ic_launcher : placeholderId;

        if (crossFade) {
            drawableRequest.a(placeholder);
            drawableRequest.c(placeholder);
            drawableRequest.b(placeholder);
        }

        if (cropType == 0 || ImAccountManager.getInstance().getContext() == null) {
            secondTransformation = null;
        }

        if (transformationOption != null) drawableRequest.a(transformationOption);
        if (overrideHeight > 0 && overrideWidth > 0) drawableRequest.a(overrideWidth, overrideHeight);
        drawableRequest.a(animate);

        if (asBitmap) {
            builder = drawableRequest.j();
        } else if (asGif) {
            builder = drawableRequest.k();
        }

        return builder;
    }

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
    }

    public interface LoadCallback {
        public void onSuccess();

        public void onFailure();
    }
}
