/*
 * Fluent wrapper over Glide kept as one shared instance. load picks a RequestManager and URL,
 * option methods set fields, and into, intoDefaultHead or saveTo build a Glide request from those
 * fields and start it. Because the options live in the singleton, each chain must run from load to
 * its final call with no other chain in between.
 */
package com.dortavel.nimim.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.nimim.R;
import com.dortavel.nimim.login.ImAccountManager;

import java.io.File;

public class ImageLoader2 {
	private static volatile ImageLoader2 instance = null;
	private RequestManager requestManager;
	private String url = "";
	private ImageView target = null;
	private Uri uri = null;
	/**
	 * 0 means "use the default image"; buildRequest writes that default back into this field.
	 */
	private int placeholderResId = 0;
	private float sizeMultiplier = 1;
	private boolean placeholderEnabled = true;
	private boolean asBitmap = false;
	private boolean asGif = false;
	private boolean animate = true;
	private int overrideWidth = 0;
	private int overrideHeight = 0;
	private RequestListener requestListener = null;
	private Transformation<Bitmap> transformation = null;
	/**
	 * Set by setListener. Only saveTo reads it, and reset clears it.
	 */
	ImageLoadListener listener;

	public interface ImageLoadListener {
		void onSuccess();

		void onFailure();
	}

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

	public ImageLoader2 load(Context context, String url, ImageView target) {
		this.url = url;
		this.target = target;
		if (context == null) {
			context = ImAccountManager.getInstance().getContext();
		}
		// If the activity is finishing, requestManager keeps whatever it held before. into and
		// saveTo return early only when it is still null.
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				requestManager = Glide.with(context);
			}
		} else {
			requestManager = Glide.with(context);
		}
		return this;
	}

	public ImageLoader2 load(Context context, String url) {
		return load(context, url, null);
	}

	/** 加载之前的变换操作 */
	public ImageLoader2 transform(Transformation<Bitmap> transformation) {
		this.transformation = transformation;
		return this;
	}

	/** 不显示占位符 */
	public ImageLoader2 noPlaceholder() {
		this.placeholderEnabled = false;
		return this;
	}

	/** 设置图片下载成功或者失败的回调函数 */
	public ImageLoader2 setListener(ImageLoadListener listener) {
		this.listener = listener;
		return this;
	}

	/** 加载的图片过渡时是否支持动画 */
	public ImageLoader2 setAnimate(boolean animate) {
		this.animate = animate;
		return this;
	}

	/** 目标View加载图片 控制图片显示的缩放比例 */
	public void into() {
		if (requestManager == null) {
			return;
		}
		// Both sources null becomes an empty URL, so Glide still receives a non-null model.
		if (url == null && uri == null) {
			url = "";
		}
		// With no target nothing is requested and no reset happens, so the options set here carry
		// over to the next chain.
		if (target != null) {
			GenericRequestBuilder request = buildRequest();
			// Each cast matches what buildRequest returned: a BitmapRequestBuilder after asBitmap,
			// a GifRequestBuilder after asGif, otherwise the DrawableTypeRequest itself.
			if (asBitmap) {
				BitmapRequestBuilder bitmapRequest = (BitmapRequestBuilder) request;
				if (transformation != null) {
					bitmapRequest.transform(transformation)
							.sizeMultiplier(sizeMultiplier).into(target);
				} else {
					bitmapRequest.sizeMultiplier(sizeMultiplier).into(target);
				}
			} else if (asGif) {
				((GifRequestBuilder) request).diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.sizeMultiplier(sizeMultiplier)
						.into(target);
			} else {
				DrawableTypeRequest drawableRequest = (DrawableTypeRequest) request;
				if (transformation != null) {
					drawableRequest.bitmapTransform(transformation).sizeMultiplier(sizeMultiplier)
							.into(target);
				} else {
					drawableRequest.sizeMultiplier(sizeMultiplier).into(target);
				}
			}
			reset();
		}
	}

	/** 目标ViewTarget加载图片 控制图片显示的缩放比例 */
	public void into(Target viewTarget) {
		if (requestManager == null) {
			return;
		}
		if (url == null && uri == null) {
			url = "";
		}
		if (viewTarget != null) {
			GenericRequestBuilder request = buildRequest();
			// Same branching as into(), except that gifs here also get dontAnimate and fitCenter.
			if (asBitmap) {
				BitmapRequestBuilder bitmapRequest = (BitmapRequestBuilder) request;
				if (transformation != null) {
					bitmapRequest.transform(transformation).sizeMultiplier(sizeMultiplier)
							.into(viewTarget);
				} else {
					bitmapRequest.sizeMultiplier(sizeMultiplier).into(viewTarget);
				}
			} else if (asGif) {
				((GifRequestBuilder) request).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.fitCenter().sizeMultiplier(sizeMultiplier).into(viewTarget);
			} else {
				DrawableRequestBuilder drawableRequest = ((DrawableRequestBuilder) request);
				if (transformation != null) {
					drawableRequest.bitmapTransform(transformation)
							.sizeMultiplier(sizeMultiplier).into(viewTarget);
				} else {
					drawableRequest.sizeMultiplier(sizeMultiplier).into(viewTarget);
				}
			}
			reset();
		}
	}

	public void intoDefaultHead() {
		// The avatar image is set before into(); buildRequest keeps it because it is non-zero.
		this.placeholderResId = R.drawable.ic_user_default_head;
		into();
	}
	
	/** 下载图片到指定目录 保存为文件 */
	public void saveTo(final String path) {
        // By precedence, this returns when there is no RequestManager, or when the URL is empty
        // and no Uri is set.
        if (requestManager == null || StringUtils.isEmpty(url) && uri == null) {
            return;
        }
        // The request is built on the calling thread; the download wait runs on a new thread.
        // saveTo never calls reset, so the other options set in this chain remain.
        final ImageLoadListener saveListener = listener;
        // Forced off so that buildRequest returns the plain DrawableTypeRequest the next cast
        // needs.
        asBitmap = false;
        asGif = false;
        DrawableTypeRequest DrawableRequest = (DrawableTypeRequest) buildRequest();
        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the source file is
        // downloaded into the cache at full size, and the future yields that file.
        final FutureTarget future = DrawableRequest
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // future.get blocks this background thread until the file is cached;
                    // FileUtil.copy's result then decides success or failure.
                    boolean result = FileUtil.copy(((File) future.get()).getAbsolutePath(), path);

                    // Without a listener no callback is made, and the media scan still runs.
                    if (saveListener != null) {
                        if (result) {
                            saveListener.onSuccess();
                        } else {
                            saveListener.onFailure();
                        }
                    }
                } catch (Exception e) {
                    if (saveListener != null) {
                        saveListener.onFailure();
                    }
                }
                // Reached after the copy, with or without a listener, or after an exception.
                MediaScannerConnection.scanFile(ImAccountManager.getInstance().getContext(), new String[]{path}, null, null);
            }
        }).start();
	}

	/** 请求目标链接的源文件作为位图(默认大小500*500) */
	public Bitmap loadBitmap(Context context, String url) {
		return loadBitmap(context, url, 500, 500);
	}

	/**
	 * Blocking: get waits while Glide decodes the image and fits it into width by height. An empty
	 * URL or any failure gives null.
	 */
	public Bitmap loadBitmap(Context context, String url, int width, int height) {
		Bitmap bitmap;
		try {
			if (StringUtils.isEmpty(url)) {
				return null;
			}
            bitmap = (Bitmap) Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .fitCenter()
                    .into(width, height)
                    .get();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/** 创建一个图片请求
	 * asGif 请求转换为gif加载
	 * asBitmap 请求转换为位图加载
	 * */
	private GenericRequestBuilder buildRequest() {
		GenericRequestBuilder request;
		DrawableTypeRequest drawableRequest;
		// A Uri, when set, takes priority over url.
		if (uri != null) {
			drawableRequest = requestManager.load(uri);
			request = drawableRequest;
		} else {
			drawableRequest = requestManager.load(url);
			request = drawableRequest;
		}

		// Written back, the default id stays in the field until reset.
		if (placeholderResId == 0) {
			placeholderResId = R.drawable.bg_default_img;
		}
		if (placeholderEnabled) {
			drawableRequest.error(placeholderResId);
			drawableRequest.placeholder(placeholderResId);
			drawableRequest.fallback(placeholderResId);
		}
		if (requestListener != null) {
			drawableRequest.listener(requestListener);
		}
		if (!animate) {
			drawableRequest.dontAnimate();
		}

		// An override size applies only when both sides are positive.
		if (overrideWidth > 0 && overrideHeight > 0) {
			drawableRequest.override(overrideWidth, overrideHeight);
		}

		if (asBitmap) {
			request = drawableRequest.asBitmap();
		} else if (asGif) {
			request = drawableRequest.asGif();
		}
		return request;
	}

	/** 复位设置 */
	private void reset() {
		// url and requestManager are not cleared, so they stay until the next load call.
		listener = null;
		target = null;
		uri = null;
		placeholderResId = 0;
		sizeMultiplier = 1;
		placeholderEnabled = true;
		asBitmap = false;
        asGif = false;
		requestListener = null;
		transformation = null;
		animate = true;
		overrideWidth = 0;
		overrideHeight = 0;
	}
}
