package com.dortavel.nimim.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.i;
import com.bumptech.glide.l;
import com.bumptech.glide.f.a_2;
import com.bumptech.glide.f.b.j;
import com.bumptech.glide.load.g;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.nimim.R;
import com.dortavel.nimim.login.ImAccountManager;

import java.io.File;

/**
 * Singleton fluent builder. load sets url and target, the option calls set shared fields, and into
 * issues the request and calls reset. All callers share one instance, so each chain must finish
 * before another starts.
 */
public class ImageLoader2 {
	private static volatile ImageLoader2 instance = null;
	private l requestManager;
	/**
	 * reset does not clear url, which stays until the next load.
	 */
	private String url = "";
	private ImageView target = null;
	private Uri uri = null;
	private int placeholderResId = 0;
	private float sizeMultiplier = 1;
	private boolean placeholderEnabled = true;
	private boolean asBitmap = false;
	private boolean asGif = false;
	private boolean animate = true;
	private int overrideWidth = 0;
	private int overrideHeight = 0;
	private com.bumptech.glide.f.f requestListener = null;
	private g transformation = null;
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
		// A null context falls back to the account manager's context.
		if (context == null) {
			context = ImAccountManager.getInstance().getContext();
		}
		// For a finishing Activity, requestManager keeps whatever an earlier call left, which is
		// null on the first call.
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				requestManager = i.b(context);
			}
		} else {
			requestManager = i.b(context);
		}
		return this;
	}

	public ImageLoader2 load(Context context, String url) {
		return load(context, url, null);
	}

	/** 加载之前的变换操作 */
	public ImageLoader2 transform(g transformation) {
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
		// Without a request manager nothing loads, and options set in this chain stay for the next
		// chain.
		if (requestManager == null) {
			return;
		}
		// A null url with no uri becomes an empty string before the request is built.
		if (url == null && uri == null) {
			url = "";
		}
		// Without a target nothing loads and reset is not called.
		if (target != null) {
			e_2 request = buildRequest();
			if (asBitmap) {
				b_2 bitmapRequest = (b_2) request;
				if (transformation != null) {
					bitmapRequest.a(new g[]{transformation})
							.a(sizeMultiplier).a(target);
				} else {
					bitmapRequest.a(sizeMultiplier).a(target);
				}
			} else if (asGif) {
				((g_2) request).a(com.bumptech.glide.load.b.b_2.SOURCE)
						.a(sizeMultiplier)
						.a(target);
			} else {
				d_2 drawableRequest = (d_2) request;
				if (transformation != null) {
					drawableRequest.a(new g[]{transformation}).a(sizeMultiplier)
							.a(target);
				} else {
					drawableRequest.a(sizeMultiplier).a(target);
				}
			}
			// Options are cleared only after a request has been issued.
			reset();
		}
	}

	/** 目标ViewTarget加载图片 控制图片显示的缩放比例 */
	public void into(j viewTarget) {
		if (requestManager == null) {
			return;
		}
		if (url == null && uri == null) {
			url = "";
		}
		if (viewTarget != null) {
			e_2 request = buildRequest();
			if (asBitmap) {
				b_2 bitmapRequest = (b_2) request;
				if (transformation != null) {
					bitmapRequest.a(new g[]{transformation}).a(sizeMultiplier)
							.b(viewTarget);
				} else {
					bitmapRequest.a(sizeMultiplier).b(viewTarget);
				}
			} else if (asGif) {
				((g_2) request).a().a(com.bumptech.glide.load.b.b_2.SOURCE)
						.d().a(sizeMultiplier).b(viewTarget);
			} else {
				c_2 drawableRequest = ((c_2) request);
				if (transformation != null) {
					drawableRequest.a(new g[]{transformation})
							.a(sizeMultiplier).b(viewTarget);
				} else {
					drawableRequest.a(sizeMultiplier).b(viewTarget);
				}
			}
			reset();
		}
	}

	public void intoDefaultHead() {
		// A non-zero placeholder is kept by buildRequest, so the default head image replaces the
		// default picture.
		this.placeholderResId = R.drawable.ic_user_default_head;
		into();
	}
	
	/** 下载图片到指定目录 保存为文件 */
	public void saveTo(final String path) {
        if (requestManager == null || StringUtils.isEmpty(url) && uri == null) {
            return;
        }
        // Runs on a new thread. saveTo never calls reset, so the other options set in this chain
        // remain.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Forces the plain request type whatever the caller set.
                asBitmap = false;
                asGif = false;
                d_2 DrawableRequest = (d_2) buildRequest();
                a_2 future = DrawableRequest
                        .c(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    boolean result = FileUtil.copy(((File) future.get()).getAbsolutePath(), path);

                    // Without a listener the method returns here and the media scan is not run.
                    if (listener == null) {
                        return;
                    }
                    if (result) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
                // Reached after a listener callback, or after an exception.
                MediaScannerConnection.scanFile(ImAccountManager.getInstance().getContext(), new String[]{path}, null, null);
            }
        }).start();
	}

	/** 请求目标链接的源文件作为位图(默认大小500*500) */
	public Bitmap loadBitmap(Context context, String url) {
		// Default size is 500 by 500.
		return loadBitmap(context, url, 500, 500);
	}

	public Bitmap loadBitmap(Context context, String url, int width, int height) {
		Bitmap bitmap;
		try {
			// An empty url returns null without starting a request. Any exception also gives null.
			if (StringUtils.isEmpty(url)) {
				return null;
			}
            bitmap = (Bitmap) i.b(context)
                    .a(url)
                    .j()
                    .c()
                    .d(width, height)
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
	private e_2 buildRequest() {
		e_2 request;
		d_2 drawableRequest;
		// uri takes precedence over url.
		if (uri != null) {
			drawableRequest = requestManager.a(uri);
			request = drawableRequest;
		} else {
			drawableRequest = requestManager.a(url);
			request = drawableRequest;
		}

		// A zero placeholder is replaced by the default image. That image shows unless
		// noPlaceholder was called.
		if (placeholderResId == 0) {
			placeholderResId = R.drawable.bg_default_img;
		}
		if (placeholderEnabled) {
			drawableRequest.a(placeholderResId);
			drawableRequest.c(placeholderResId);
			drawableRequest.b(placeholderResId);
		}
		if (requestListener != null) {
			drawableRequest.a(requestListener);
		}
		drawableRequest.a(animate);

		// The override size applies only when both dimensions are positive.
		if (overrideWidth > 0 && overrideHeight > 0) {
			drawableRequest.a(overrideWidth, overrideHeight);
		}

		// asBitmap wins when both asBitmap and asGif are set.
		if (asBitmap) {
			request = drawableRequest.j();
		} else if (asGif) {
			request = drawableRequest.k();
		}
		return request;
	}

	/** 复位设置 */
	private void reset() {
		// Every option except url returns to its field default. requestManager is also kept.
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
