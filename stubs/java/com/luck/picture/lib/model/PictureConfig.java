// Stand-in for PictureSelector 1.x (com.luck.picture.lib), written from the app's calls: opens the picker with
// the options given to init and hands the chosen media (cropped and compressed when asked) to the callback.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.ui.PictureImageGridActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PictureConfig {
    private static final PictureConfig INSTANCE = new PictureConfig();
    private static FunctionOptions options = new FunctionOptions();
    private OnSelectResultCallback callback;

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

    public static void init(FunctionOptions functionOptions) {
        options = functionOptions == null ? new FunctionOptions() : functionOptions;
    }

    public static PictureConfig getInstance() {
        return INSTANCE;
    }

    public static FunctionOptions options() {
        return options;
    }

    public void openPhoto(Activity activity, OnSelectResultCallback resultCallback) {
        callback = resultCallback;
        activity.startActivity(new Intent(activity, PictureImageGridActivity.class));
    }

    /** compresses the media when the options ask, then hands them to the callback */
    public void deliver(Context context, List<LocalMedia> media) {
        if (options.compress) {
            File dir = new File(context.getCacheDir(), "picture_compress");
            dir.mkdirs();
            for (int i = 0; i < media.size(); i++) {
                LocalMedia m = media.get(i);
                String from = m.isCut() ? m.getCutPath() : m.getPath();
                File to = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                if (compress(from, to)) {
                    m.setCompressPath(to.getAbsolutePath());
                    m.setCompressed(true);
                }
            }
        }
        OnSelectResultCallback cb = callback;
        if (cb != null) {
            cb.onSelectSuccess(media);
        }
    }

    private static boolean compress(String from, File to) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(from, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int maxW = options.enablePixelCompress && options.compressW > 0 ? options.compressW : bounds.outWidth;
        int maxH = options.enablePixelCompress && options.compressH > 0 ? options.compressH : bounds.outHeight;
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= maxW && bounds.outHeight / (decode.inSampleSize * 2) >= maxH) {
            decode.inSampleSize *= 2;
        }
        Bitmap b = BitmapFactory.decodeFile(from, decode);
        if (b == null) {
            return false;
        }
        float s = Math.min(1f, Math.min((float) maxW / b.getWidth(), (float) maxH / b.getHeight()));
        if (s < 1f) {
            b = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * s)), Math.max(1, (int) (b.getHeight() * s)), true);
        }
        int quality = options.enableQualityCompress ? Math.max(1, Math.min(100, options.compressQuality)) : 100;
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                return b.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
