/*
 * Lets the user place a picture under a square frame and cut that square out. place() scales the
 * picture so it covers the square and centres it, and runs again whenever the bitmap or the view
 * size changes. Touches then edit the same matrix: one finger drags and two fingers pinch-zoom.
 * Each gesture starts from a copy kept in saved. clip() renders the view as shown and crops the
 * square, so the result follows the current matrix exactly.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture under a {@link HeadClipView}: dragged with one finger, zoomed with two, and
 * {@link #clip()} gives the part inside the HeadClipView square (side width-100, 50px from the
 * left, centred vertically).
 */
public class HeadClipImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    /**
     * Matrix at the start of the current gesture; each move rebuilds matrix from it rather than
     * adding up small steps.
     */
    private final Matrix saved = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spacing when the zoom began; the zoom factor is the current spacing divided by this.
     */
    private float oldDist = 1f;
    private int mode; // 0 none, 1 drag, 2 zoom
    private boolean placed;

    public HeadClipImageView(Context context) {
        this(context, null);
    }

    public HeadClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Cleared so place() fits the new picture instead of keeping the old matrix.
        placed = false;
        place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placed = false;
        place();
    }

    /** Scales the picture to cover the square and centres it on the square. */
    private void place() {
        // Returns until a drawable and a laid-out width exist; onSizeChanged calls it again once
        // they do.
        if (placed || getDrawable() == null || getWidth() == 0) return;
        int dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) return;
        float side = Math.max(1, getWidth() - 100);
        // The larger ratio makes the shorter side match the square, so the picture covers it. A
        // width of 500 gives a side of 400, and an 800x600 picture gets s = max(0.5, 0.667) =
        // 0.667, becoming about 533x400.
        float s = Math.max(side / dw, side / dh);
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postTranslate((getWidth() - dw * s) / 2f, (getHeight() - dh * s) / 2f);
        setImageMatrix(matrix);
        placed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                saved.set(matrix);
                start.set(event.getX(), event.getY());
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only if the first two fingers are more than 10px apart, which keeps
                // the later ratio d/oldDist from dividing by a near-zero spacing.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    saved.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.set(saved);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == 2 && event.getPointerCount() > 1) {
                    float d = spacing(event);
                    if (d > 10f) {
                        matrix.set(saved);
                        matrix.postScale(d / oldDist, d / oldDist, mid.x, mid.y);
                    }
                }
                setImageMatrix(matrix);
                break;
            default:
                // Up, cancel and a finger lift end the gesture, except a lift that leaves two or
                // more fingers down (the pointer count still includes the lifting finger). After a
                // two-finger zoom, lifting one finger sets mode 0, so the remaining finger does
                // not drag until a new touch begins.
                if (event.getActionMasked() != MotionEvent.ACTION_POINTER_UP || event.getPointerCount() <= 2) mode = 0;
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent e) {
        float x = e.getX(0) - e.getX(1), y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The picture inside the square, as shown now. */
    public Bitmap clip() {
        int w = getWidth(), h = getHeight();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        // Draws the whole view, so the crop is the picture as it is transformed on screen.
        draw(new Canvas(shot));
        int side = Math.max(1, w - 100);
        int top = Math.max(0, (h - side) / 2);
        // The clamps keep the crop inside the bitmap on small views; when w is 500, the crop
        // starts at x = 50 and is 400 wide.
        return Bitmap.createBitmap(shot, Math.min(50, Math.max(0, w - side)), top,
                Math.min(side, w), Math.min(side, h - top));
    }
}
