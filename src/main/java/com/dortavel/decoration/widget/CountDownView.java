/*
 * A round countdown button: a progress drawable is drawn behind a filled circle that sits 2dp
 * inside it, with centered text on top. start runs a ValueAnimator from 1 to 0 over the given
 * seconds, passing each value to the progress drawable, and calls onEnd when it finishes. setMode
 * chooses fixed text, or elapsed-seconds text in count-up mode, where clicks are also blocked. Any
 * later start, setMode, stop or detach cancels the running animator first.
 */
package com.dortavel.decoration.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.decoration.R;

public class CountDownView extends View {

    private RadialClipDrawable progressDrawable;
    private ShapeDrawable circleDrawable;
    private Paint textPaint;
    private RectF bounds;
    private Paint.FontMetrics fontMetrics;
    private CharSequence text;
    private int inset;
    private int mode;
    private boolean countingUp;
    /**
     * The fraction of time remaining, falling from 1 to 0 during a run. It starts at 1, the same
     * value an animation begins with.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bounds = new RectF();
        fontMetrics = new Paint.FontMetrics();
        initBorder(context);
        initCircle(context);
        initText(context);
        // The gap in pixels between the progress drawable's edge and the circle: 2dp, which is 6px
        // at density 3.
        inset = Math.round(2 * context.getResources().getDisplayMetrics().density);
        text = "1S";
    }

    private void initCircle(Context context) {
        circleDrawable = new ShapeDrawable(new OvalShape());
        circleDrawable.getPaint().setAntiAlias(true);
        circleDrawable.getPaint().setColor(ContextCompat.getColor(context, R.color.color_4));
    }

    private void initText(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_11));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font_1));
    }

    private void initBorder(Context context) {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable circle = new ShapeDrawable(ovalShape);
        circle.getPaint().setColor(ContextCompat.getColor(context, R.color.color_2));
        progressDrawable = new RadialClipDrawable(circle);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // The circle sits inside the padding plus inset on every side, while the progress drawable
        // fills the padded area. This leaves a band inset pixels wide where the progress drawable
        // shows around the circle.
        bounds.set(paddingLeft + inset, paddingTop + inset, width - paddingRight - inset, height - paddingBottom - inset);
        circleDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        progressDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer invalidates the view, or runs onEnd, once the view
        // has left the window.
        cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the circle covers the middle of the progress drawable and the text is
        // drawn over both.
        drawProgress(canvas);
        drawCircle(canvas);
        drawText(canvas);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Wraps the caller's listener so that clicks are dropped in mode 2. A null listener still
        // makes the view clickable, but clicking it does nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2) {
                    return;
                }

                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }


    private void drawProgress(Canvas canvas) {
        progressDrawable.setProgress(progress);
        progressDrawable.draw(canvas);
    }

    private void drawCircle(Canvas canvas) {
        circleDrawable.draw(canvas);
    }

    private void drawText(Canvas canvas) {
        textPaint.getFontMetrics(fontMetrics);
        float baseX = bounds.width() / 2 + bounds.left;
        // Centers the text box vertically in the full measured height, ignoring padding. With
        // height 100, top -30 and bottom 8, the baseline is (100 - 38) / 2 + 30 = 61.
        float baseY = (getMeasuredHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
        canvas.drawText(text.toString(), baseX, baseY, textPaint);
    }

    /**
     * @param mode 0 for retry, 1 for skip, 2 for countup
     */
    public void setMode(int mode) {
        this.mode = mode;
        cancelAnimator();
        // Modes 0 and 1 set fixed text. Mode 2 keeps the current text until updates from start
        // replace it. Any other value changes only the mode.
        switch (mode) {
            case 0:
                countingUp = false;
                text = "重试";
                break;
            case 1:
                countingUp = false;
                text = "跳过";
                break;
            case 2:
                countingUp = true;
                break;
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel still delivers onAnimationEnd,
            // which would otherwise run onEnd.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    public void stop() {
        cancelAnimator();
    }

    public void start(final int seconds, final Runnable onEnd) {
        cancelAnimator();
        animator = ValueAnimator.ofFloat(1f, 0f).setDuration(seconds * 1000);                           //countdown seconds
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = Float.valueOf(animation.getAnimatedValue().toString());
                if (countingUp) {
                    // Shows whole elapsed seconds: with 5 seconds and progress 0.3, 5000 × 0.7 /
                    // 1000 = 3.5, truncated to "3S".
                    text = (int) (animation.getDuration() * (1f - progress) / 1000) + "S";
                }
                invalidate();
            }
        });
        animator.start();
    }


}
