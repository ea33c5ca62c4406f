// Stand-in for the zxing wrapper lib_zxing (com.uuzuche.lib_zxing): the scan screen. It shows the camera preview
// under a scan frame and decodes the preview frames with zxing core; a read QR code comes back as the result
// (RESULT_TYPE success, RESULT_STRING the text). Without a camera it says so and the user goes back.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private TextView hint;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);
        root.addView(new Frame(this));
        hint = new TextView(this);
        hint.setTextColor(Color.WHITE);
        hint.setText("将二维码放入框内，即可自动扫描");
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            // Every preview frame reaches onPreviewFrame on the main thread, because the camera
            // was opened there, and it is decoded right away; the zxing scan screen that lib_zxing
            // wraps decodes on a separate thread instead.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            release();
            hint.setText("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    @Override
    protected void onPause() {
        release();
        super.onPause();
    }

    private void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // The whole preview frame is decoded, so a code outside the drawn square is read as
            // well; zxing's own scan screen decodes only the area under its frame.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            release();
            Intent intent = new Intent();
            intent.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            intent.putExtra(CodeUtils.RESULT_STRING, result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception notYet) {
            // no code in this frame
        }
    }

    /** the scan frame: the screen dimmed around a square in the middle */
    private static class Frame extends View {
        private final Paint shade = new Paint();
        private final Paint line = new Paint();

        Frame(Activity context) {
            super(context);
            shade.setColor(0x60000000);
            line.setColor(Color.GREEN);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            int side = (ZXingLibrary.screenWidth > 0 ? Math.min(ZXingLibrary.screenWidth, ZXingLibrary.screenHeight) : Math.min(w, h)) * 2 / 3;
            int l = (w - side) / 2, t = (h - side) / 2;
            canvas.drawRect(0, 0, w, t, shade);
            canvas.drawRect(0, t + side, w, h, shade);
            canvas.drawRect(0, t, l, t + side, shade);
            canvas.drawRect(l + side, t, w, t + side, shade);
            canvas.drawRect(l, t, l + side, t + side, line);
        }
    }
}
