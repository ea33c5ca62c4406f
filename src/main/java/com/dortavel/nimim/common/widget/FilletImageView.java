/*
 * Draws an ImageView's content through a rounded-rectangle clip whose corner radius is fixed at
 * 6dp when the view is built.
 */
package com.dortavel.nimim.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with rounded corners (6dp).
 */
public class FilletImageView extends ImageView {
    private final Path clip = new Path();
    private final float radius;

    public FilletImageView(Context context) {
        this(context, null);
    }

    public FilletImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 6dp to pixels: density 2 gives 12px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so the clip follows the current size, and it is reset
        // rather than recreated.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside it.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
