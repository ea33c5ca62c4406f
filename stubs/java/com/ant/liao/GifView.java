// Stand-in for the GifView widget (com.ant.liao.GifView), written from the app's calls: it plays a GIF resource
// with android.graphics.Movie, or shows it as a plain image where it can't be decoded as a movie. showCover
// stops on the first frame; showAnimation plays.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    private Movie movie;
    private Bitmap still;
    private boolean animating;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        movie = null;
        still = null;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                Movie m = Movie.decodeStream(in);
                movie = m != null && m.width() > 0 ? m : null;
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            movie = null;
        }
        if (movie == null) {
            still = BitmapFactory.decodeResource(getResources(), resId);
        }
        requestLayout();
        invalidate();
    }

    /** stops on the first frame */
    public void showCover() {
        animating = false;
        invalidate();
    }

    /** plays the GIF */
    public void showAnimation() {
        animating = true;
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    private int contentWidth() {
        return movie != null ? movie.width() : still != null ? still.getWidth() : 0;
    }

    private int contentHeight() {
        return movie != null ? movie.height() : still != null ? still.getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = (getWidth() - contentWidth()) / 2f, top = (getHeight() - contentHeight()) / 2f;
        if (movie != null) {
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime(animating ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
            movie.draw(canvas, left, top);
            if (animating && getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            canvas.drawBitmap(still, left, top, null);
        }
    }
}
