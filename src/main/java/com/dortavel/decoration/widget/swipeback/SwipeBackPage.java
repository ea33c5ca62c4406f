/*
 * Wraps one activity's content view in a touch-handling frame so the content can be dragged right,
 * then either slid off to finish the activity or slid back. attach() has to run once the content
 * exists; the helper calls it from onPostCreate, and until then the settings only sit in fields.
 * The frame watches touches in onInterceptTouchEvent and takes over the gesture once a drag that
 * began near the left edge turns horizontal. It then moves the content in onTouchEvent and
 * animates it to rest on release. While the content moves, moveBeneath shifts the content of the
 * page listed before this one in SwipeBackHelper, and listeners hear each step.
 */
package com.dortavel.decoration.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One swipe-back page: its settings and the layer put around the activity's content that follows
 * the drag. Letting go past {@code sensitivity} of the width (or flinging right) closes the page;
 * otherwise it slides back. With "relate" on, the page beneath moves along, starting
 * {@code relateOffset} pixels to the left.
 */
public class SwipeBackPage {

    final Activity activity;
    private boolean enable = true;
    /**
     * Share of the layout width, counted from the left, in which a down counts as an edge touch;
     * 0.1 on a 1080 px wide page means the first 108 px.
     */
    private float edgePercent = 0.1f;
    /**
     * Share of the width the content must pass on release to close the page; with 0.5 on 1080 px
     * that is more than 540 px.
     */
    private float sensitivity = 0.5f;
    private boolean relateEnable;
    /**
     * Pixels the page beneath starts shifted to the left when relate is on; the shift shrinks
     * linearly to zero as this page slides off.
     */
    private int relateOffset = 500;
    private final List<SwipeBackListener> listeners = new ArrayList<>();
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        this.edgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.relateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        this.relateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeBackListener listener) {
        listeners.add(listener);
        return this;
    }

    public SwipeBackPage removeListener(SwipeBackListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Puts the drag layer between the window's decor view and its content. */
    void attach() {
        // A second call keeps the existing layer instead of wrapping it again.
        if (layout != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // With nothing to wrap yet, the page stays without swipe handling, and a later call can
        // still attach.
        if (decor.getChildCount() == 0) return;
        // The window background would otherwise hide the page beneath as the content slides away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = decor.getChildAt(0);
        // The content must leave the decor view before SwipeLayout adds it as its own child, since
        // a view can have only one parent.
        decor.removeView(content);
        layout = new SwipeLayout(activity, content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void moveBeneath(float percent) {
        SwipeBackPage pre = SwipeBackHelper.getPrePage(this);
        if (pre != null && pre.layout != null) {
            // With relateOffset 500 and percent 0.4, the beneath content sits at -300 px. At 0 or
            // 1, or with relate off, it returns to 0, so it ends in place whether this page closes
            // or springs back.
            pre.layout.content.setTranslationX(relateEnable && percent > 0 && percent < 1 ? -relateOffset * (1 - percent) : 0);
        }
    }

    private class SwipeLayout extends FrameLayout {
        final View content;
        private final int touchSlop;
        private float downX, downY;
        private boolean dragging, fromEdge;
        private VelocityTracker tracker;

        SwipeLayout(Context context, View content) {
            super(context);
            this.content = content;
            addView(content);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Sees touches on their way to the content and takes the gesture from it only for a
         * horizontal drag that began in the edge strip.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    fromEdge = downX <= getWidth() * edgePercent;
                    if (fromEdge) {
                        for (SwipeBackListener l : listeners) l.onEdgeTouch();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX, dy = ev.getY() - downY;
                    // The move must go right by more than the system touch slop and be more
                    // horizontal than vertical, so vertical scrolling inside the content keeps
                    // working.
                    if (fromEdge && dx > touchSlop && dx > Math.abs(dy)) {
                        dragging = true;
                        // Re-bases downX so that ev.getX() - downX equals the current translation,
                        // letting the drag continue from where the content is instead of jumping
                        // by the slop.
                        downX = ev.getX() - content.getTranslationX();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Touches that are not part of a drag get the normal FrameLayout handling; a down
            // reaches this point only when no child consumed it.
            if (!enable || (!dragging && ev.getActionMasked() != MotionEvent.ACTION_DOWN)) return super.onTouchEvent(ev);
            if (tracker == null) tracker = VelocityTracker.obtain();
            tracker.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Claims the rest of the gesture only when the down landed in the edge strip.
                    dragging = fromEdge;
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    // Clamped at 0 so the content cannot be dragged left of its place.
                    setOffset(Math.max(0, ev.getX() - downX));
                    return true;
                default:
                    // Velocity is in pixels per second, and the tracker is freed right after the
                    // reading.
                    tracker.computeCurrentVelocity(1000);
                    float vx = tracker.getXVelocity();
                    tracker.recycle();
                    tracker = null;
                    dragging = false;
                    // Closes when the content is past the sensitivity share of the width, or when
                    // the finger left moving right faster than 2000 px/s; a slow release at 300 px
                    // on 1080 px with 0.5 springs back.
                    boolean close = content.getTranslationX() > getWidth() * sensitivity || vx > 2000;
                    settle(close);
                    return true;
            }
        }

        private void setOffset(float x) {
            content.setTranslationX(x);
            // Percent falls back to 0 while the layout has no width, so there is no division by
            // zero.
            float percent = getWidth() == 0 ? 0 : x / getWidth();
            moveBeneath(percent);
            for (SwipeBackListener l : listeners) l.onScroll(percent, (int) x);
        }

        private void settle(final boolean close) {
            content.animate().translationX(close ? getWidth() : 0).setDuration(200)
                    .setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                            // Keeps the page beneath in step with the animated position.
                            moveBeneath(getWidth() == 0 ? 0 : content.getTranslationX() / getWidth());
                        }
                    })
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (close) {
                                // Puts the page beneath back in its own place before this activity
                                // goes away.
                                moveBeneath(1);
                                activity.finish();
                                // Turns off the system close animation, since the content has
                                // already slid off screen.
                                activity.overridePendingTransition(0, 0);
                            } else {
                                for (SwipeBackListener l : listeners) l.onScrollCancel();
                            }
                        }
                    }).start();
        }
    }
}
