package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A microphone with the recording level: bars light from the bottom as the level rises. Levels
 * come as the recorder gives them (decibels less 50, so about -50 to 40); 0 or less lights none.
 */
public class AudioRecordMicView extends View {

    public static final int MAX_LEVEL = 40;
    private static final int BARS = 8;
    private int level;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AudioRecordMicView(Context context) {
        this(context, null);
    }

    public AudioRecordMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLevel(Integer level) {
        this.level = level == null ? 0 : Math.max(0, Math.min(MAX_LEVEL, level));
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    /** Bars lit for the current level. */
    public int getLitBars() {
        return (int) Math.ceil(level * BARS / (double) MAX_LEVEL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // the microphone body on the left half
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        float mw = w * 0.25f;
        canvas.drawRoundRect(new RectF(w * 0.1f, h * 0.1f, w * 0.1f + mw, h * 0.65f), mw / 2, mw / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, w * 0.03f));
        canvas.drawArc(new RectF(w * 0.05f, h * 0.35f, w * 0.15f + mw, h * 0.8f), 0, 180, false, paint);
        canvas.drawLine(w * 0.1f + mw / 2, h * 0.8f, w * 0.1f + mw / 2, h * 0.92f, paint);
        // level bars on the right half, bottom up
        paint.setStyle(Paint.Style.FILL);
        int lit = getLitBars();
        float barH = h * 0.8f / BARS;
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < lit ? 0xFFFFFFFF : 0x55FFFFFF);
            float bottom = h * 0.9f - i * barH;
            float len = w * 0.2f + w * 0.3f * i / BARS;
            canvas.drawRect(w * 0.5f, bottom - barH * 0.6f, w * 0.5f + len, bottom, paint);
        }
    }
}
