// Stand-in for the ucrop copy bundled with PictureSelector 1.x (com.yalantis.ucrop): the crop screen. The image
// is shown under a crop frame of the asked aspect ratio; the user drags the image (and pinches to zoom) to place
// it; Done writes the framed part (at most the asked size) to the output. As PictureSelector 1.x does, the cropped
// media is broadcast ("app.action.crop_data", extra "select_result"), and also handed to the picker's callback when
// the picker started the crop; the result intent carries the output uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCropActivity extends Activity {
    public static final String ACTION_CROP_DATA = "app.action.crop_data";
    public static final String EXTRA_RESULT = "select_result";
    /** set when the picker starts the crop: the result goes to its callback */
    public static final String EXTRA_FROM_PICKER = "com.luck.picture.FromPicker";

    private CropView cropView;
    private Uri source;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap bitmap = load(source);
        if (bitmap == null || output == null) {
            // On an unreadable image or a missing output uri the stub only cancels, unlike ucrop,
            // which finishes with UCrop.RESULT_ERROR (96) and the error in the result intent.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
        // The free-style option that UCrop.Options sets is never read, so the frame always keeps
        // this ratio; in ucrop, free-style crop lets the user resize the frame.
        cropView = new CropView(this, bitmap, ax > 0 && ay > 0 ? ax / ay : (float) bitmap.getWidth() / bitmap.getHeight(),
                Math.max(1, in.getIntExtra(UCrop.EXTRA_FRAME_WIDTH, 2)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(in.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, Color.DKGRAY));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        TextView title = new TextView(this);
        title.setText("裁剪");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        Button done = new Button(this);
        done.setText("完成");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void crop() {
        Intent in = getIntent();
        Bitmap result = cropView.cropped(in.getIntExtra(UCrop.EXTRA_MAX_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_Y, 0));
        File out = new File(output.getPath());
        try {
            out.getParentFile().mkdirs();
            OutputStream os = "file".equals(output.getScheme()) || output.getScheme() == null
                    ? new FileOutputStream(out) : getContentResolver().openOutputStream(output);
            try {
                result.compress(Bitmap.CompressFormat.JPEG, in.getIntExtra(UCrop.EXTRA_QUALITY, 90), os);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            // A failed write also only cancels here, where ucrop reports RESULT_ERROR with the
            // error.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(source.getScheme() == null || "file".equals(source.getScheme()) ? source.getPath() : source.toString());
        media.setCutPath(out.getAbsolutePath());
        media.setCut(true);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        if (in.getBooleanExtra(EXTRA_FROM_PICKER, false)) {
            PictureConfig.getInstance().deliver(this, list);
        }
        Intent broadcast = new Intent(ACTION_CROP_DATA);
        broadcast.setPackage(getPackageName());
        broadcast.putExtra(EXTRA_RESULT, list);
        sendBroadcast(broadcast);

        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    /** the image under a fixed crop frame; drag to move, pinch to zoom */
    static class CropView extends View {
        private final Bitmap bitmap;
        private final float aspect;
        private final Matrix matrix = new Matrix();
        private final Paint frame = new Paint();
        private final Paint shade = new Paint();
        private final ScaleGestureDetector scaler;
        private final RectF box = new RectF();
        private float lastX, lastY;
        private boolean moved;

        CropView(Activity context, Bitmap bitmap, float aspect, int frameWidth) {
            super(context);
            this.bitmap = bitmap;
            this.aspect = aspect;
            setBackgroundColor(Color.BLACK);
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(frameWidth);
            shade.setColor(0x99000000);
            // Only pinch-zoom and drag are handled; ucrop's crop view also rotates the image with
            // a two-finger twist.
            scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float bw = w * 0.9f, bh = bw / aspect;
            if (bh > h * 0.9f) {
                bh = h * 0.9f;
                bw = bh * aspect;
            }
            box.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
            if (!moved) {
                float s = Math.max(box.width() / bitmap.getWidth(), box.height() / bitmap.getHeight());
                matrix.setScale(s, s);
                matrix.postTranslate(box.centerX() - bitmap.getWidth() * s / 2, box.centerY() - bitmap.getHeight() * s / 2);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            moved = true;
            scaler.onTouchEvent(e);
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = e.getX();
                lastY = e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !scaler.isInProgress()) {
                // The image can be dragged or zoomed until it no longer covers the frame; ucrop
                // moves it back to fill the crop bounds, while cropped() here clamps to the bitmap
                // or falls back to the whole image.
                matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
                lastX = e.getX();
                lastY = e.getY();
                invalidate();
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.drawRect(0, 0, getWidth(), box.top, shade);
            canvas.drawRect(0, box.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, box.top, box.left, box.bottom, shade);
            canvas.drawRect(box.right, box.top, getWidth(), box.bottom, shade);
            canvas.drawRect(box, frame);
        }

        /** the part of the image inside the frame, scaled down to at most maxW x maxH (0 = no limit) */
        Bitmap cropped(int maxW, int maxH) {
            if (box.isEmpty()) {
                onSizeChanged(1000, (int) (1000 / aspect), 0, 0);
            }
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF src = new RectF(box);
            inverse.mapRect(src);
            int left = Math.max(0, (int) src.left), top = Math.max(0, (int) src.top);
            int right = Math.min(bitmap.getWidth(), (int) src.right), bottom = Math.min(bitmap.getHeight(), (int) src.bottom);
            if (right <= left || bottom <= top) {
                left = 0;
                top = 0;
                right = bitmap.getWidth();
                bottom = bitmap.getHeight();
            }
            Bitmap part = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            float s = 1f;
            if (maxW > 0 && part.getWidth() > maxW) {
                s = (float) maxW / part.getWidth();
            }
            if (maxH > 0 && part.getHeight() * s > maxH) {
                s = (float) maxH / part.getHeight();
            }
            return s < 1f ? Bitmap.createScaledBitmap(part, Math.max(1, (int) (part.getWidth() * s)), Math.max(1, (int) (part.getHeight() * s)), true) : part;
        }
    }
}
