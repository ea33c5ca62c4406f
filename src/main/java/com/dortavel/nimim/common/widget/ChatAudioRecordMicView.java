package com.dortavel.nimim.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume meter of the voice recording: up to seven bars, as many lit as the amplitude reaches.
 */
public class ChatAudioRecordMicView extends View {
    private static final int BARS = 7;
    /** Amplitude of the recorder at which all bars are lit. */
    private static final int FULL_LEVEL = 14000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public ChatAudioRecordMicView(Context context) {
        this(context, null);
    }

    public ChatAudioRecordMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * The current maximum amplitude of the recorder.
     */
    public void setLevel(int amplitude) {
        level = Math.max(0, Math.min(BARS, amplitude * BARS / FULL_LEVEL + 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barHeight = getHeight() / (BARS * 2f);
        for (int i = 0; i < level; i++) {
            float bottom = getHeight() - i * 2 * barHeight;
            float width = getWidth() * (i + 1) / (float) BARS;
            canvas.drawRect(0, bottom - barHeight, width, bottom, paint);
        }
    }
}
