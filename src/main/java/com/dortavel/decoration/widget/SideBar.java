/*
 * Draws a vertical column of index characters, each in an equal-height cell, and maps touch
 * positions to those cells. The chosen index serves both as the highlight drawn in onDraw and as
 * the guard that lets the listener fire only when the finger enters a new cell; lifting or
 * cancelling the touch clears it.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index at a list's side ("#", A-Z unless {@link #setL(char[])} gives others). Touching
 * or sliding over a letter tells the listener which one, once per letter reached.
 */
public class SideBar extends View {

    /** Told the letter touched; override either method. */
    public abstract static class OnSelectListener {
        public void onSelect(String letter) {
        }

        public void selectItem(String letter) {
        }
    }

    private char[] letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private OnSelectListener listener;
    /**
     * -1 means no letter is highlighted; onTouchEvent compares against it so each letter fires
     * once until another is reached.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp in pixels; this text size also sets the measured height.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setL(char[] letters) {
        this.letters = letters == null ? new char[0] : letters;
        chosen = -1;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (24 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : w;
        // Each letter gets 1.4 text heights, e.g. 27 letters at 24px text give 907px, resolved
        // against the parent's limit.
        int h = (int) (letters.length * paint.getTextSize() * 1.4f);
        setMeasuredDimension(width, resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) return;
        // Drawing uses the actual height, so the cells stretch or shrink if the parent gave a
        // different height than the one asked for.
        float cell = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == chosen);
            // Centre alignment centres the glyph horizontally; the baseline sits a third of a text
            // size below the cell's middle, which roughly centres it vertically.
            canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lifting or cancelling clears the highlight without telling the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            invalidate();
            return true;
        }
        if (letters.length == 0 || getHeight() == 0) return true;
        // E.g. height 540, 27 letters, y 100: 100 / 540 * 27 = 5, which is 'E'; touches above or
        // below the view clamp to the first or last letter.
        int index = (int) (event.getY() / getHeight() * letters.length);
        index = Math.max(0, Math.min(letters.length - 1, index));
        if (index != chosen) {
            chosen = index;
            invalidate();
            if (listener != null) {
                String letter = String.valueOf(letters[index]);
                // Both listener methods receive the same letter each time.
                listener.onSelect(letter);
                listener.selectItem(letter);
            }
        }
        return true;
    }
}
