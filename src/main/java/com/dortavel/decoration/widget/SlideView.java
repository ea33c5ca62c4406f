/*
 * Lays its children out in a horizontal strip wider than itself: the first child as wide as the
 * row, the rest past its right edge. It reveals them by scrolling its content left, with scrollX
 * running from 0 up to the summed width of the trailing children. Touch interception claims
 * horizontal drags, finger movement drives scrollX directly, and on release a Scroller animates
 * the row fully open or closed, with computeScroll applying each frame.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row whose first child fills the row and whose further children (buttons) sit to its
 * right, shown by sliding the row left. The listener hears each change: 0 closed, 1 sliding,
 * 2 open. {@link #canClick} tells the owner whether the row is free to be clicked.
 */
public class SlideView extends LinearLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public boolean canClick = true;
    private OnSlideListener listener;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * lastX follows the finger during a drag; downX and downY fix the start of the gesture so
     * horizontal and vertical moves can be told apart.
     */
    private float lastX, downX, downY;
    private boolean sliding;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /** Width of the children right of the first one. */
    private int holderWidth() {
        int w = 0;
        // Uses laid-out widths, so the result is 0 before the first layout.
        for (int i = 1; i < getChildCount(); i++) w += getChildAt(i).getWidth();
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            // Forces the first child to the row's full size after LinearLayout has measured it;
            // the other children keep the widths super gave them.
            first.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // E.g. a 1080px row with two 200px buttons lays out at 0-1080, 1080-1280 and
            // 1280-1480, so holderWidth is 400.
            int w = i == 0 ? r - l : c.getMeasuredWidth();
            c.layout(x, 0, x + w, b - t);
            x += w;
        }
    }

    /** Closes the row (slides it back). */
    public void shrink() {
        if (getScrollX() != 0) smoothTo(0);
    }

    private void smoothTo(int x) {
        // Runs for 200 ms; the end status is reported when the animation starts, not when it ends.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
        notifyStatus(x == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
    }

    private void notifyStatus(int status) {
        if (listener != null) listener.onSlide(this, status);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Keeps requesting frames until the scroller finishes.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Claims the gesture only when horizontal travel passes the touch slop and exceeds
                // vertical travel, so vertical list scrolling passes through; the parent is then
                // asked not to take the gesture back.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    notifyStatus(SLIDE_STATUS_START_SCROLL);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX; the intercept's MOVE does not update lastX,
                // so the first move here applies the whole distance since DOWN. E.g. scrollX 0,
                // lastX 500, finger at 450 gives 50, clamped to 0..holderWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                lastX = ev.getX();
                scrollTo(Math.max(0, Math.min(holderWidth(), x)), 0);
                return true;
            default:
                // Any other action, including UP and CANCEL, snaps the row: past half opens it,
                // e.g. holder 400 and scrollX 250 goes to 400, while 150 goes to 0.
                sliding = false;
                smoothTo(getScrollX() > holderWidth() / 2 ? holderWidth() : 0);
                return true;
        }
    }
}
