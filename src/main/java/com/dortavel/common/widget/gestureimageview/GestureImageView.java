/*
 * Draws the drawable through an image matrix. fit() builds a base transform that centres the whole
 * picture, and pinch or double-tap zooms are multiplied onto it, with scale tracking the zoom
 * relative to the fit. Every zoom or drag ends in keepInside, which recentres the picture or pins
 * it to the view's edges. Setting a drawable, resource or Uri, or a change in view size, goes back
 * to the fit.
 */
package com.dortavel.common.widget.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed (pinch, double tap) between 1x and
 * 4x and dragged while zoomed. Taps and long presses go to the view's click listeners.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * baseScale fits the whole drawable in the view, and scale counts the zoom on top of it.
     */
    private float baseScale = 1f;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                // This fires only once a double tap is ruled out, so a double tap never also
                // counts as a click.
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Comparing with 1.01 rather than 1 absorbs float error left over from zooming
                // back down; only mostly horizontal flings count.
                if (scale <= 1.01f && Math.abs(vx) > Math.abs(vy)) onFlingAtFit(vx);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Dividing by scale turns the wanted absolute zoom into a factor: at 1x it gives 2
                // and reaches 2x, at 3x it gives 1/3 and goes back to 1x.
                zoomBy((scale > 1.01f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1.01f) {
                    // dx and dy are the distance scrolled since the last event, opposite to the
                    // finger's motion, which is why they are negated.
                    matrix.postTranslate(-dx, -dy);
                    keepInside();
                }
                return true;
            }
        });
    }

    /** Current zoom relative to the fitted picture (1 = fitted). */
    public float getScale() {
        return scale;
    }

    /** Back to the fitted, unzoomed picture. */
    public void resetZoom() {
        fit();
    }

    /** A tap, before the click listener hears it. */
    protected void onSingleTap() {
    }

    /** A sideways fling while the picture is not zoomed (vx > 0: to the right). */
    protected void onFlingAtFit(float vx) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's fields are set, while matrix
        // is still null.
        if (matrix != null) fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        scale = 1f;
        matrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // The smaller ratio makes both sides fit: a 540x540 picture in a 1080x1920 view gets
            // min(2, 3.56) = 2, then moves down (1920 - 1080) / 2 = 420 to be centred.
            baseScale = Math.min(vw / (float) dw, vh / (float) dh);
            matrix.postScale(baseScale, baseScale);
            matrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        }
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float fx, float fy) {
        // Clamps the product to 1..4 and shrinks the factor to what is left: at 3.5x, a factor of
        // 1.5 becomes 4 / 3.5 ≈ 1.14.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, fx, fy);
        keepInside();
    }

    /** Keeps the picture over the view: centred where smaller, edge to edge where larger. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float dx = 0, dy = 0;
        int vw = getWidth(), vh = getHeight();
        // Each axis is handled on its own: a picture narrower than the view is centred, and a
        // wider one moves only when an edge has come inside the view, so a left edge at 30 shifts
        // by -30.
        if (r.width() <= vw) dx = (vw - r.width()) / 2f - r.left;
        else if (r.left > 0) dx = -r.left;
        else if (r.right < vw) dx = vw - r.right;
        if (r.height() <= vh) dy = (vh - r.height()) / 2f - r.top;
        else if (r.top > 0) dy = -r.top;
        else if (r.bottom < vh) dy = vh - r.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch so that two-finger moves are not also
        // read as drags or taps.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        // While the picture is zoomed, a scrolling parent such as a pager must not take the drag;
        // at the fit it may.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1.01f);
        return true;
    }
}
