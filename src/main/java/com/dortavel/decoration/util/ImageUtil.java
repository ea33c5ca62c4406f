/*
 * Converts between image files, bitmaps, byte arrays and drawables, with downscaling and rounded
 * corners. The main path reads a file's bounds, decodes the file at a reduced sample size and
 * compresses it to bytes. It can then decode those bytes again and clip the corners into a
 * drawable. Each method catches its own exceptions, logs them and returns null, so callers see a
 * failure only as a null result.
 */
package com.dortavel.decoration.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * 字节数组到一个BItmap
     *
     * @param byteData 字节数组
     */
    public static Bitmap byteToBitmap(byte[] byteData) {
        try {
            // A null array throws inside the try and is caught, so null and empty input both
            // return null; data that cannot be decoded also gives null.
            if (byteData.length != 0) {
                return BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
            }
        } catch (Exception e) {
            Log.e("ImageUtil_byteToBitmap", e.getMessage() + e.getStackTrace());
        }
        return null;
    }

    /**
     * 把图片变成byte[]
     *
     * @param bitmap   图片对象
     * @param oldFiles 原始文件路径(用于判断后缀)
     * @param quality  压缩比例
     * @return 压缩后byte[]图片流
     */
    public static byte[] compressBitmap(Bitmap bitmap, String oldFiles, int quality) {
        byte[] imagedata = null;//进入压缩阶段
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // 判断文件后缀
            if (oldFiles != null && Utility.getExtension(oldFiles, "png").toLowerCase().equals("png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            if (bitmap.compress(format, quality, baos)) {
                imagedata = baos.toByteArray();
                baos.flush();
                baos.close();
            }
        } catch (Exception e) {
            Log.e("ImageUtil_compressBitmap", e.getMessage() + e.getStackTrace());
        }
        return imagedata;
    }

    /**
     * 获取本地文件并适当压缩他
     *
     * @param filepath  本地文件路径
     * @param maxWidth  最大允许宽
     * @param maxHeight 最大返回高
     */
    public static byte[] getScalePictureFormFile(String filepath, int maxWidth, int maxHeight, int quality) {
        byte[] imageBytes = null;
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;// 先获取大小不获取原图，设置一份宽高是在内存中的百分比
            // With inJustDecodeBounds set, this first decode only reads the width and height into
            // opts and returns no bitmap.
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filepath, opts);

            // 更据缩略图的大小重新计算宽高
            int ow = opts.outWidth;
            int oh = opts.outHeight;

            if (ow > maxWidth || oh > maxHeight) {
                // The sample size is the longer side divided by its limit, rounded down: a
                // 4000x3000 file with limits of 1000x1000 gets 4 and decodes to about 1000x750.
                // The decoder may round the value further down to a power of two.
                if (ow >= oh) {
                    opts.inSampleSize = ow / maxWidth;
                    oh = (int) (oh / (double) opts.inSampleSize);
                } else {
                    opts.inSampleSize = oh / maxHeight;
                    ow = (int) (ow / (double) opts.inSampleSize);
                }
                // Integer division can give 0: a 1200x2000 file with limits of 1000x2500 gives
                // 2000/2500 = 0, so the value is raised to 1. A zero limit on the divided side
                // throws ArithmeticException, which is caught, and null is returned.
                if (opts.inSampleSize <= 0)
                    opts.inSampleSize = 1;
            } else {
                opts.inSampleSize = 1;
            }

            // 这里先压缩图片，然后才获取原图
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
            // ARGB_8888.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(filepath, opts);
            imageBytes = compressBitmap(bitmap, filepath, quality);

        } catch (Exception e) {
            Log.e("ImageUtil_getScalePictureFormFile", e.getMessage() + e.getStackTrace());
        } finally {
            // Recycling is done here because compressBitmap has already copied the pixels out into
            // bytes.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }
        return imageBytes;
    }

    public static Drawable getScalePictureFormFileToDrawable(String filepath, int maxWidth,
                                                             int maxHeight) {
        // Defaults to quality 90 and no corner rounding.
        return getScalePictureFormFileToDrawable(filepath, maxWidth, maxHeight, 90, 0);
    }

    public static Drawable getScalePictureFormFileToDrawable(String filepath, int maxWidth,
                                                             int maxHeight, int quality, int roundPX) {
        Drawable drawable = null;
        Bitmap bitmap = null;
        try {
            byte[] imageBytes = getScalePictureFormFile(filepath, maxWidth, maxHeight, quality);
            // These instanceof tests act as null checks, since both helpers return null on
            // failure.
            if (imageBytes instanceof byte[]) {
                bitmap = byteToBitmap(imageBytes);
                if (bitmap instanceof Bitmap) {
                    if (roundPX > 0) {
                        // The rounding overload recycles the bitmap wrapped here, so only the
                        // returned drawable stays usable.
                        drawable = toRoundCorner(new BitmapDrawable(null, bitmap), roundPX);
                    } else {
                        drawable = new BitmapDrawable(null, bitmap);
                    }
                }
            }
            System.gc();
        } catch (Exception e) {
            Log.e("ImageUtil_getScalePictureFormFile", e.getMessage() + e.getStackTrace());
        }
        return drawable;
    }

    /**
     * 设置圆角位图
     *
     * @param bitmap     要处理的原位图
     * @param roundPixel 圆角的弧度
     * @return 圆角位图
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int roundPixel) {
        Bitmap output = null;
        try {
            // ARGB_8888 keeps an alpha channel, so the clipped corners can be transparent.
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = roundPixel;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps source pixels only where the opaque rounded rectangle was drawn, so the
            // mask's color never shows; only its full alpha matters.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
            Log.e("ImageUtil_toRoundCorner", e.getMessage() + e.getStackTrace());
        }
        return output;
    }

    public static BitmapDrawable toRoundCorner(BitmapDrawable bitmapDrawable, int roundPixel) {
        BitmapDrawable newbitmapDrawable = null;
        try {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // The source bitmap is recycled after the copy, so the drawable passed in must not be
            // drawn again.
            newbitmapDrawable = new BitmapDrawable(toRoundCorner(bitmap, roundPixel));
            if (bitmap != null) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            Log.e("ImageUtil_toRoundCorner", e.getMessage() + e.getStackTrace());
        }
        return newbitmapDrawable;
    }
}
