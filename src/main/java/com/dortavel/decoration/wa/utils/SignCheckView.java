/*
 * Draws a self-animating check mark. Each frame extends a short stroke down and to the right, then
 * grows a longer stroke up and to the right from its end, and the view redraws itself every 10 ms.
 */
package com.dortavel.decoration.wa.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.decoration.R;

public class SignCheckView extends View {

    /**
     * Animation state only ever advances and nothing resets it, so the mark animates once per view
     * instance.
     */
    private int progressX = 0;
    private int progressY = 0;
    private int savedX = 0;
    private int savedY = 0;

    private android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

    public SignCheckView(Context context) {
        super(context);
        paint.setColor(getResources().getColor(R.color.color_2));
        paint.setStrokeWidth(5);
    }

    public SignCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.color_2));
        paint.setStrokeWidth(5);
    }

    public SignCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.color_2));
        paint.setStrokeWidth(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The vertical center is taken from the width, so the mark sits at half the width on both
        // axes.
        int centerY = getWidth() / 2;
        int progressStartX = centerY - getWidth() / 4;
        int moveLength = getWidth() / 2 - 5;

        if (progressX < moveLength / 3) {
            progressX++;
            progressY++;
        }

        canvas.drawLine(progressStartX, centerY, progressStartX + progressX, centerY + progressY, paint);

        if (progressX == moveLength / 3) {
            savedX = progressX;
            savedY = progressY;
            progressX++;
            progressY++;
        }

        // With width 300, the start x is 75 and moveLength is 145. The first stroke stops near
        // 49px. The second stroke then grows until savedX is 146 and savedY is -50, ending at
        // (221, 100).
        if (progressX >= moveLength / 3 && savedX <= moveLength) {
            savedX++;
            savedY--;
        }
        canvas.drawLine(progressStartX + progressX - 1, centerY + progressY, progressStartX + savedX, centerY + savedY, paint);

        postInvalidateDelayed(10);
    }
}
