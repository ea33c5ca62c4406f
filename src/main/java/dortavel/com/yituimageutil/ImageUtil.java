package dortavel.com.yituimageutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

import dortavel.com.yituimageutil.entity.ImageResult;
import dortavel.com.yituimageutil.model.ScaleResult;

/**
 * Shrinks a picture file to JPEG. Settings: quality (1-100), width and height bounds (0 = none),
 * bounds on the short and long side (0 = none) and an extra scale factor. The picture keeps its
 * proportions and is never enlarged; it is scaled in the steps ScaleCalculator picks.
 * <pre>ImageUtil.with(ctx).setMaxWidth(1200).setMaxHeight(2000).setQuality(70).build().compress(path)</pre>
 * The setters come under several names (the callers use each): quality/setQuality/Format/setCompressRate,
 * maxWidth/setMaxWidth/Width/setScaleWidth, maxHeight/setMaxHeight/Height/setScaleHeigth,
 * scale/setScale/maxSize/Qulity/setMultiple; build()/builder(); compress/syncTransform/getResultFromFile.
 * A failure is reported to the service set in {@link ResultServiceHolder}.
 */
public class ImageUtil {

    private final Context context;
    private int quality = 80;
    private int maxWidth;
    private int maxHeight;
    private int minSide;
    private int maxSide;
    private float scale = 1f;

    private ImageUtil(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static ImageUtil with(Context context) {
        return new ImageUtil(context);
    }

    public static ImageUtil getInstance(Context context) {
        return new ImageUtil(context);
    }

    public ImageUtil setQuality(int quality) {
        this.quality = Math.max(1, Math.min(100, quality));
        return this;
    }

    public ImageUtil quality(int quality) {
        return setQuality(quality);
    }

    public ImageUtil Format(int quality) {
        return setQuality(quality);
    }

    public ImageUtil setCompressRate(int quality) {
        return setQuality(quality);
    }

    public ImageUtil setMaxWidth(int width) {
        maxWidth = Math.max(0, width);
        return this;
    }

    public ImageUtil maxWidth(int width) {
        return setMaxWidth(width);
    }

    public ImageUtil Width(int width) {
        return setMaxWidth(width);
    }

    public ImageUtil setScaleWidth(int width) {
        return setMaxWidth(width);
    }

    public ImageUtil setMaxHeight(int height) {
        maxHeight = Math.max(0, height);
        return this;
    }

    public ImageUtil maxHeight(int height) {
        return setMaxHeight(height);
    }

    public ImageUtil Height(int height) {
        return setMaxHeight(height);
    }

    public ImageUtil setScaleHeigth(int height) {
        return setMaxHeight(height);
    }

    /** The shorter side is brought down to at most this many pixels. */
    public ImageUtil setMinSide(int side) {
        minSide = Math.max(0, side);
        return this;
    }

    /** The longer side is brought down to at most this many pixels. */
    public ImageUtil setMaxSide(int side) {
        maxSide = Math.max(0, side);
        return this;
    }

    /** Extra factor (0 to 1] applied after the bounds. */
    public ImageUtil setScale(float scale) {
        this.scale = scale <= 0 || scale > 1 ? 1f : scale;
        return this;
    }

    public ImageUtil scale(float scale) {
        return setScale(scale);
    }

    public ImageUtil maxSize(float scale) {
        return setScale(scale);
    }

    public ImageUtil Qulity(float scale) {
        return setScale(scale);
    }

    public ImageUtil setMultiple(float scale) {
        return setScale(scale);
    }

    public ImageUtil build() {
        return this;
    }

    public ImageUtil builder() {
        return this;
    }

    /** Compresses the file; imageData is the JPEG as Base64 text. */
    public ImageResult<String> compress(String path) {
        ImageResult<String> result = new ImageResult<>();
        byte[] jpeg = encode(path, result);
        if (jpeg != null) result.imageData = Base64.encodeToString(jpeg, Base64.NO_WRAP);
        return finish(result);
    }

    public ImageResult<String> syncTransform(String path) {
        return compress(path);
    }

    public ImageResult<String> getResultFromFile(String path) {
        return compress(path);
    }

    /** Compresses the file into outPath; imageData is the written File. */
    public ImageResult<File> compress(String path, String outPath) {
        ImageResult<File> result = new ImageResult<>();
        byte[] jpeg = encode(path, result);
        if (jpeg != null) {
            File out = FileHelper.saveBytes(jpeg, outPath);
            if (out == null || out.length() != jpeg.length) result.error = "无法写入文件: " + outPath;
            else result.imageData = out;
        }
        return finish(result);
    }

    private byte[] encode(String path, ImageResult<?> result) {
        if (path == null || !new File(path).isFile()) {
            result.error = "文件不存在: " + path;
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        result.imageWidth = bounds.outWidth;
        result.imageHeigth = bounds.outHeight;
        result.imageMime = bounds.outMimeType;
        result.imageType = typeOf(bounds.outMimeType);
        Bitmap source = bounds.outWidth > 0 ? BitmapFactory.decodeFile(path) : null;
        if (source == null) {
            result.error = "无法解码图片";
            return null;
        }
        int w = source.getWidth(), h = source.getHeight();
        double factor = fitFactor(w, h);
        Bitmap scaled = source;
        if (factor < 1d) {
            ScaleResult steps = ScaleCalculator.computeScale((int) Math.round(w * factor), (int) Math.round(h * factor), w, h);
            if (!steps.singleStep) {
                scaled = resize(scaled, w * steps.preScale, h * steps.preScale);
            }
            scaled = resize(scaled, w * factor, h * factor);
        }
        result.scaleWidth = scaled.getWidth();
        result.scaleHeigth = scaled.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            result.error = "无法压缩图片";
            return null;
        }
        return out.toByteArray();
    }

    /** The largest factor (at most 1) that meets every bound, times the extra scale. */
    double fitFactor(int w, int h) {
        double f = 1d;
        if (maxWidth > 0 && w > maxWidth) f = Math.min(f, maxWidth / (double) w);
        if (maxHeight > 0 && h > maxHeight) f = Math.min(f, maxHeight / (double) h);
        int shortSide = Math.min(w, h), longSide = Math.max(w, h);
        if (minSide > 0 && shortSide > minSide) f = Math.min(f, minSide / (double) shortSide);
        if (maxSide > 0 && longSide > maxSide) f = Math.min(f, maxSide / (double) longSide);
        return f * scale;
    }

    private static Bitmap resize(Bitmap b, double w, double h) {
        int nw = Math.max(1, (int) Math.round(w)), nh = Math.max(1, (int) Math.round(h));
        return nw == b.getWidth() && nh == b.getHeight() ? b : Bitmap.createScaledBitmap(b, nw, nh, true);
    }

    private static int typeOf(String mime) {
        if ("image/jpeg".equals(mime)) return 1;
        if ("image/png".equals(mime)) return 2;
        if ("image/gif".equals(mime)) return 3;
        return 0;
    }

    private <T> ImageResult<T> finish(ImageResult<T> result) {
        if (result.error != null && !result.error.isEmpty() && context != null) {
            Class<? extends DefaultImageResultService> service = ResultServiceHolder.getInstance().getServiceClass();
            if (service != null) {
                try {
                    context.startService(new Intent(context, service).putExtra(DefaultImageResultService.EXTRA_RESULT, result));
                } catch (RuntimeException ignored) {
                    // a service can't be started from the background on newer systems; the result still carries the error
                }
            }
        }
        return result;
    }
}
