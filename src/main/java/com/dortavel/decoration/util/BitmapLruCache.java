/*
 * Serves as Volley's in-memory image cache by adapting an LruCache keyed by URL.
 */
package com.dortavel.decoration.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片内存缓存，按字节计大小
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Each entry counts as row bytes times height, so maxSize is a byte budget. For example, a
		// 100x100 ARGB_8888 bitmap costs 400 * 100 = 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
