/*
 * Gathers static bitmap helpers for display and upload. They cover decoding local files with
 * power-of-two subsampling and EXIF rotation, scaling, rounding corners, drawing views into
 * bitmaps, downloading, and saving or compressing to JPEG. The upload path runs limitImage, then
 * getLoacalBitmap, which combines decodeLoacalBitmapDef with readPictureDegree and
 * rotaingImageView, and finally JPEG compression. The class keeps no state.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理工具
 */
public class ImageTool {

	/** 上传图片的最长边 */
	private static final int UPLOAD_MAX_SIDE = 1024;

	/** 图片转 Drawable，大小即图片的像素大小（Html.ImageGetter 交回的图要有边界才显示） */
	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return drawable;
	}

	/** 按宽高缩放 */
	public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
		// Each side is kept at least 1 because bitmap creation rejects zero sizes, and
		// compressBySize can compute zero for a very thin image.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
	}

	/** 超出 width x height 时按比例缩小 */
	public static Bitmap compressBySize(Bitmap bitmap, int width, int height) {
		if (bitmap.getWidth() <= width && bitmap.getHeight() <= height) {
			return bitmap;
		}
		// The smaller ratio keeps the aspect ratio and satisfies both limits. For example,
		// 2000x1000 into 800x800 gives min(0.4, 0.8) = 0.4, so the result is 800x400.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return createBitmapBySize(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
	}

	/** 把未加入界面的 View 量好、排好并画成图片 */
	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs let the view take the size it wants, because a detached view has no
		// parent to give it one. Without measure and layout it would have zero size and draw
		// nothing.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Kept at least 1 because createBitmap rejects a zero width or height.
		int w = Math.max(1, view.getMeasuredWidth());
		int h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 读取本地图片，较大时按 2 的倍数采样到最长边不超过 1024 */
	public static Bitmap decodeLoacalBitmapDef(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixels are allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until the longest side divided by it is at most 1024. For example, a
		// 4000x3000 photo gives 4000, 2000 and then 1000, so the sample is 4 and the result is
		// about 1000x750. An unreadable file leaves the sizes at -1, so the loop is skipped and
		// the second decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > UPLOAD_MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 读取本地图片并按拍摄方向转正 */
	public static Bitmap getLoacalBitmap(String path) {
		Bitmap bitmap = decodeLoacalBitmapDef(path);
		int degree = readPictureDegree(path);
		// Rotation is skipped when decoding failed or the EXIF data calls for no turn. Otherwise a
		// new rotated bitmap is returned.
		return bitmap == null || degree == 0 ? bitmap : rotaingImageView(degree, bitmap);
	}

	public static int getResourceId(Context context, String name, String type, String packageName) {
		return context.getResources().getIdentifier(name, type, packageName);
	}

	/** 缩放到宽 width，densityDpi 记到图片上 */
	public static Bitmap getThumbBitmap(Bitmap bitmap, int width, float densityDpi) {
		if (bitmap == null || width <= 0) {
			return bitmap;
		}
		// Keeps the aspect ratio with integer math. For example, a 600x400 bitmap scaled to width
		// 300 gets height 400 * 300 / 600 = 200. A null bitmap or a non-positive width returns the
		// input unchanged.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (densityDpi > 0) {
			// The density recorded on the bitmap changes how large it is drawn when a canvas
			// scales by density.
			thumb.setDensity((int) densityDpi);
		}
		return thumb;
	}

	public static Bitmap getThumbBitmap(String path, int width, float densityDpi) {
		return getThumbBitmap(decodeLoacalBitmapDef(path), width, densityDpi);
	}

	/** 上传用：最长边不超过 1024、JPEG 质量 80 */
	public static byte[] limitImage(Context context, String path) {
		Bitmap bitmap = getLoacalBitmap(path);
		// An empty array, not null, means the file could not be decoded.
		if (bitmap == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 trades file size against detail. Every source format comes out as JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	/** 同步下载图片，失败时返回 null */
	public static Bitmap loadImageFromNetwork(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 seconds. The download runs on the calling thread, so it must
			// not be called on the main thread, where Android forbids network access.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 照片 EXIF 中的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to angles. Mirrored orientations and read errors
			// count as 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The filter flag smooths the rotated pixels. An angle of 90 or 270 swaps width and height
		// in the result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 存到外部存储的应用缓存目录，文件名 前缀+时间.jpg；失败返回 null */
	public static String saveViewBitmap(Bitmap bitmap, String prefix) {
		// The directory sits under the external storage root, in a folder named after the app
		// package, and mkdirs creates it when it is missing.
		File dir = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.dortavel.decoration/cache/");
		dir.mkdirs();
		String path = new File(dir, prefix + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// null tells the caller the file could not be written. A partly written file may
			// remain on disk.
			path = null;
		}
		return path;
	}

	/** 圆角 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Draws an opaque rounded rectangle as a mask. SRC_IN then keeps only the bitmap pixels
		// inside it, so corners with radius pixels become transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
