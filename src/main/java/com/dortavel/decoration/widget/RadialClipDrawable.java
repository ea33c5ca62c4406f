/*
 * Wraps another drawable and draws it clipped to a pie-shaped wedge that sweeps clockwise from the
 * top center as progress goes from 0 to 1. setProgress clamps the value and invalidates, and draw
 * rebuilds the clip path each time. Bounds, state, level, alpha, tint and color filter calls are
 * passed to the wrapped drawable. Its invalidate and schedule requests are sent on to this
 * drawable's own callback.
 */
package com.dortavel.decoration.widget;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class RadialClipDrawable extends Drawable implements Drawable.Callback {

    private Path clipPath = new Path();
    private Drawable wrappedDrawable;

    /**
     * Fraction of a full turn, kept within 0 to 1 by setProgress.
     */
    private float progress;

    public RadialClipDrawable(Drawable drawable) {
        this.wrappedDrawable = drawable;
        if (drawable != null) {
            // Registering as its callback lets the wrapped drawable's invalidations reach
            // invalidateDrawable below.
            drawable.setCallback(this);
        }
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | wrappedDrawable.getChangingConfigurations();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrappedDrawable.getPadding(padding);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        wrappedDrawable.setVisible(visible, restart);
        return super.setVisible(visible, restart);
    }

    @Override
    public void draw(Canvas canvas) {
        //clip before drawing
        clipPath.reset();
        RectF rect = new RectF(getBounds());
        // The radius is the full diagonal of the bounds, twice the distance from the center to a
        // corner, so the moving edge of the wedge always ends outside the bounds.
        double radius = Math.pow(Math.pow(rect.right, 2) + Math.pow(rect.bottom, 2), .5);
        final float center = .5f;
        clipPath.moveTo(center * rect.right, center * rect.bottom);
        clipPath.lineTo(center * rect.right, 0);
        // Corners join the path as the sweep passes 0.125, 0.375, 0.625 and 0.875, in the order
        // top-right, bottom-right, bottom-left, top-left; at progress 0.5 the path runs center,
        // top center, top-right, bottom-right, then straight down, filling the right half.
        if (progress > center / 4) clipPath.lineTo(rect.right, 0);
        if (progress > center / 4 * 3) clipPath.lineTo(rect.right, rect.bottom);
        if (progress > center / 4 * 5) clipPath.lineTo(0, rect.bottom);
        if (progress > center / 4 * 7) clipPath.lineTo(0, 0);
        // Sine for x and minus cosine for y put angle 0 straight up, and because y grows downward
        // the sweep runs clockwise: progress 0.25 gives a point directly right of the center.
        clipPath.lineTo((float) (center * rect.right + radius * Math.sin(2 * Math.PI * progress)),
                (float) (center * rect.bottom - radius * Math.cos(2 * Math.PI * progress)));
        clipPath.close();
        if (progress >= 0 && progress <= 1) {
            // save and restore keep the clip limited to the wrapped drawable's drawing.
            canvas.save();
            canvas.clipPath(clipPath);
            wrappedDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public int getAlpha() {
        return wrappedDrawable.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        wrappedDrawable.setColorFilter(cf);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTintList(ColorStateList tint) {
        wrappedDrawable.setTintList(tint);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        wrappedDrawable.setTintMode(tintMode);
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return wrappedDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return wrappedDrawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Redraws on every level change and reports it as handled.
        wrappedDrawable.setLevel(level);
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The wrapped drawable takes the same bounds, so the clip geometry lines up with what it
        // draws.
        wrappedDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicHeight() {
        return wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrappedDrawable.getIntrinsicWidth();
    }

    /**
     * Set the progress this layer should represent.
     *
     * @param progress a value between 0 and 1 where .5 represents 180 degrees.
     */
    public void setProgress(float progress) {
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        // Invalidates only when the clamped value changes, so repeated calls with 1.5 redraw once.
        if (progress != this.progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Passes the request on with this wrapper as the source, so the callback sees the drawable
        // it was given.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

}
