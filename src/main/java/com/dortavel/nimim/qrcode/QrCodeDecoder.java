/*
 * Turns a bitmap, or a snapshot of a view drawn into a new ARGB bitmap, into ZXing luminance data.
 * It reports the decoded text, or a failure, to the AnalyzeCallback.
 */
package com.dortavel.nimim.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Finds a QR code in a picture or in what a view shows.
 */
public class QrCodeDecoder {

    public static void decode(Bitmap bitmap, CodeUtils.AnalyzeCallback callback) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, row by row with stride width, as RGBLuminanceSource expects.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            callback.onAnalyzeSuccess(bitmap, result.getText());
        } catch (Exception e) {
            // Any exception, including finding no QR code, ends in onAnalyzeFailed; the cause is
            // not passed on.
            callback.onAnalyzeFailed();
        }
    }

    /**
     * Decodes the view as drawn now, e.g. a web page or an image view.
     */
    public static void decode(View view, CodeUtils.AnalyzeCallback callback) {
        // A view not yet laid out has zero size, which createBitmap would reject, so this fails
        // early instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            callback.onAnalyzeFailed();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        decode(bitmap, callback);
    }

    public static void decodeQrCode(View view, CodeUtils.AnalyzeCallback callback) {
        decode(view, callback);
    }
}
