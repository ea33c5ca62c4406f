/*
 * Draws its image through a matrix that scales it about the view's center, according to how far
 * the view has grown past its first measured height.
 */
package com.dortavel.decoration.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView {
    private Matrix matrix = new Matrix();
    private float translateX;
    private float translateY;
    private float scale;

    private int viewWidth;
    private int viewHeight;
    private float maxDropHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are captured only at the first measure. scale fits the drawable's width to the
        // view, so 1080 over 540 gives 2, and translateX centers it, here at 270.
        if (viewWidth == 0 && viewHeight == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();

            int bitmapWidth = getDrawable().getIntrinsicWidth();

            scale = (float) viewWidth / bitmapWidth;
            translateX = (viewWidth - bitmapWidth) / 2.0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null && !isInEditMode()) {
            int height = getHeight();

            matrix.setTranslate(translateX, translateY);
            // dropScale is 1 at the first measured height and reaches scale at maxDropHeight;
            // halfway between, with scale 2, it is 1.5.
            float dropScale = 1 - (height - viewHeight) / (float)(maxDropHeight - viewHeight) * (1 - scale);

            matrix.postScale(dropScale, dropScale, (getRight() - getLeft()) / 2, (getBottom() - getTop()) / 2);
            setImageMatrix(matrix);
        }

        super.onDraw(canvas);
    }

    public float getMaxDropHeight() {
        return maxDropHeight;
    }

    protected ScaleImageView() {
        super(null);
    }

}
