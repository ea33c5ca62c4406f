/*
 * Wraps a header view and a scrollable view in a vertical layout so that dragging down at the top
 * of the content reveals the header. The header is hidden by a negative top margin equal to its
 * measured height. Touch moves shrink that margin toward zero with resistance and switch the state
 * between INITIAL and SHOW_HEADER, notifying the listener on each change. On release, an overshoot
 * animation moves the margin to either fully hidden or fully shown. While the state is
 * HOLD_HEADER, both touch methods hand events straight to LinearLayout.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortavel.decoration.Logger;

public class OverPullWrap extends LinearLayout {
    private State state = State.INITIAL;

    private static final float PULL_RESISTANCE = 1.7f;
    private static final float BOUNCE_OVERSHOOT_TENSION = 1.4f;
    private static final int BOUNCE_ANIMATION_DURATION = 700;
    /**
     * Static, so the header height measured by any instance is shared by all instances and is used
     * to pick the hidden margin.
     */
    private static int measuredHeaderHeight;
    /**
     * previousY is -1 while the gesture began away from the top; the move handlers treat -1 as
     * "not tracking".
     */
    private float previousY, previousX;
    /**
     * The header's current top margin; setHeaderPadding keeps it at or below 0.
     */
    private int headerPadding;
    private LinearLayout headerContainer;
    private View mScrollableView;
    private View mEmptyView;
    private View header;
    /**
     * Recorded while the header container still has zero height, then written back to the
     * scrollable view's layout params on every margin change, so the scrollable view keeps a fixed
     * pixel height.
     */
    int scrollableViewHeight;
    private int mTouchSlop;
    private OnStateChangeListener mListener;

    public void setOnStateChangeListener(OnStateChangeListener mListener) {
        this.mListener = mListener;
    }

    public OverPullWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverPullWrap(Context context, View header, View emptyView, View scrollableView) {
        super(context);
        // header and scrollableView must be non-null; emptyView may be null.
        setContent(header, emptyView, scrollableView);
    }

    public void setContent(View header, View emptyView, View scrollableView) {
        removeAllViews();
        setOrientation(VERTICAL);
        mScrollableView = scrollableView;
        mEmptyView = emptyView;
        this.header = header;
        // A clickable LinearLayout returns true from onTouchEvent, so this view keeps receiving
        // the rest of a gesture after it intercepts.
        setClickable(true);
        // init must run before the addView below because it creates headerContainer.
        init();
        super.addView(headerContainer);

        if (mEmptyView != null) {
            super.addView(mEmptyView);
        }

        super.addView(mScrollableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollableView.setVerticalFadingEdgeEnabled(false);
    }

    public View getScrollableView() {
        return mScrollableView;
    }

    /**
     * Animates header into place, either hiding it or showing it.
     */
    private void bounceBackHeader() {
        // INITIAL animates to the hidden margin and any other state to 0, fully shown; the start
        // value is whatever top margin the header has now.
        int yTranslate = state == State.INITIAL ? -measuredHeaderHeight : 0;
        Animation bounceAnimation = new BounceAnimation(yTranslate);
        bounceAnimation.setDuration(BOUNCE_ANIMATION_DURATION);
        bounceAnimation.setInterpolator(new OvershootInterpolator(BOUNCE_OVERSHOOT_TENSION));
        startAnimation(bounceAnimation);
    }

    public boolean isReachedTop() {
        // True only when the header is fully shown (margin 0) and the scrollable content is at its
        // top.
        return headerPadding == 0 && isScrollViewReachTop();
    }

    /**
     * A ListView counts as at its top when its first visible position is 0 and its first child is
     * absent (an empty list) or has top 0; any other scrollable view always counts. As a side
     * effect, it makes the header visible, because init leaves it INVISIBLE.
     */
    private boolean isScrollViewReachTop() {
        boolean ret = false;
        if (mScrollableView instanceof ListView) {
            ListView list = (ListView) mScrollableView;
            int pos = list.getFirstVisiblePosition();
            if (pos == 0) {
                View v = list.getChildAt(pos);
                if (v == null) {
                    ret = true;
                } else if (v.getTop() == 0) {
                    ret = true;
                }
                if (ret && header.getVisibility() != View.VISIBLE) {
                    header.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ret = true;
            if (header.getVisibility() != View.VISIBLE) {
                header.setVisibility(View.VISIBLE);
            }
        }
        return ret;
    }

    private void resetHeader() {
        setState(State.INITIAL);
        // With no animation running, it animates the header closed; otherwise it cancels the
        // running one and snaps the margin straight to the hidden value.
        if (getAnimation() == null || getAnimation().hasEnded()) {
            bounceBackHeader();
        } else {
            getAnimation().cancel();
            header.clearFocus();
            setHeaderPadding(-measuredHeaderHeight);
        }
    }

    /**
     * Set header view's top margin, clamped to at most 0.
     *
     * @param padding
     */
    private void setHeaderPadding(int padding) {
        Logger.d("setHeaderPadding(" + padding + ")");
        if (this.headerContainer.getHeight() == 0) this.scrollableViewHeight = this.mScrollableView.getHeight();
        // Clamps the value, e.g. 12 becomes 0 while -40 stays -40.
        this.headerPadding = Math.min(0, padding);
        MarginLayoutParams mlp = (MarginLayoutParams) header.getLayoutParams();
        mlp.setMargins(0, this.headerPadding, 0, 0);
        this.header.setLayoutParams(mlp);

        if (this.scrollableViewHeight > 0) {
            ViewGroup.LayoutParams lp = mScrollableView.getLayoutParams();
            lp.height = this.scrollableViewHeight;
            mScrollableView.setLayoutParams(lp);
        }
    }

    /**
     * @param lastUpdated Last updated at.
     */
    public void setLastUpdated(CharSequence lastUpdated) {

    }

    /**
     * @param state to put PTR in.
     */
    private void setState(final State state) {
        Logger.d("state change: " + this.state + " => " + state);
        // Logs every call but notifies the listener only on a real change, so repeated calls with
        // the same state stay silent.
        if (this.state != state) {
            this.state = state;
            if (null != mListener) {
                mListener.onStateChange(state);
            }
        }
    }

    public enum State {
        INITIAL,
        SHOW_HEADER,
        HOLD_HEADER,
    }

    public interface OnStateChangeListener {
        void onStateChange(State state);
    }

    private void init() {
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(VERTICAL);
        // A view can have only one parent, so the header is detached first; otherwise addView
        // throws IllegalStateException.
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        headerContainer.addView(header);
        // INVISIBLE still takes layout space, so the header gets a height that the global layout
        // listener can measure.
        this.header.setVisibility(View.INVISIBLE);
        setState(State.INITIAL);

        final ViewTreeObserver vto = header.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new PTROnGlobalLayoutListener());

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == State.HOLD_HEADER) {
            return super.onInterceptTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.previousX = event.getX();
                    // Tracking starts only if the content is at its top or the header is already
                    // showing.
                    if (isScrollViewReachTop() || state == State.SHOW_HEADER)
                        this.previousY = event.getY();
                    else
                        this.previousY = -1;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // If the press began mid-list, tracking starts on the first move that finds
                    // the list at its top, and that move is left to the children.
                    if (this.previousY == -1) {
                        if (isScrollViewReachTop())
                            this.previousY = event.getY();
                        break;
                    }
                    float newY = event.getY();
                    float diff = newY - previousY;
                    float xDiff = Math.abs(event.getX() - this.previousX);
                    // Moves mostly sideways past the touch slop, or shorter vertically than the
                    // slop, are left to the children.
                    if (xDiff > mTouchSlop || (Math.abs(diff) < mTouchSlop)) break;
                    if (diff > 0) {
                        // With resistance 1.7, a 34 px downward move becomes 20 px, so a margin of
                        // -100 becomes -80; the result is never below minus the header's height.
                        diff /= PULL_RESISTANCE;
                        previousY = newY;
                        int newHeaderPadding = Math.max(headerPadding + Math.round(diff), -this.header.getHeight());
                        if (state == State.HOLD_HEADER && newHeaderPadding > 0) newHeaderPadding = 0;
                        setHeaderPadding(newHeaderPadding);
                        if (state == State.INITIAL && headerPadding >= 0) setState(State.SHOW_HEADER);
                        else if (state == State.SHOW_HEADER && headerPadding < 0) setState(State.INITIAL);
                        // Returning true intercepts the gesture, so the following events go to
                        // onTouchEvent.
                        return true;
                    } else if (state == State.SHOW_HEADER) {
                        setState(State.INITIAL);
                        bounceBackHeader();
                    }
                    break;
            }
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == State.HOLD_HEADER) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isScrollViewReachTop())
                        this.previousY = event.getY();
                    else
                        this.previousY = -1;
                    break;

                case MotionEvent.ACTION_UP:
                    // Only gestures that were tracked, and that either show the header or end at
                    // the top, settle the header on release.
                    if (this.previousY != -1 && (state == State.SHOW_HEADER || isScrollViewReachTop())) {
                        Logger.d("OverPullWrap.onTouchEvent.ACTION_UP");
                        switch (state) {
                            case SHOW_HEADER:
                                // SHOW_HEADER animates to margin 0 and leaves the header open;
                                // INITIAL goes through resetHeader and closes it.
                                bounceBackHeader();
                                break;
                            case INITIAL:
                                resetHeader();
                                break;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (this.previousY != -1) {
                        Logger.d("OverPullWrap.onTouchEvent.ACTION_MOVE");
                        float y = event.getY();
                        float diff = y - previousY;
                        // Only downward moves are damped, so pushing up retracts at finger speed,
                        // e.g. -30 px lowers the margin by 30.
                        if (diff > 0) diff /= PULL_RESISTANCE;
                        previousY = y;
                        int newHeaderPadding = Math.max(headerPadding + Math.round(diff), -this.header.getHeight());
                        if (state == State.HOLD_HEADER && newHeaderPadding > 0) newHeaderPadding = 0;
                        setHeaderPadding(newHeaderPadding);
                        // A margin of 0 or more switches to SHOW_HEADER, and dropping below 0 goes
                        // back to INITIAL.
                        if (state == State.INITIAL && headerPadding >= 0) {
                            setState(State.SHOW_HEADER);
                        } else if (state == State.SHOW_HEADER && headerPadding < 0) {
                            setState(State.INITIAL);
                        }
                        break;
                    }
            }
            return super.onTouchEvent(event);
        }
    }

    private class BounceAnimation extends Animation {
        MarginLayoutParams layoutParams;
        int initialPadding;
        int delta;

        /**
         * Animates the header's top margin from its current value to the given one.
         *
         * @param toPadding target top margin
         */
        public BounceAnimation(int toPadding) {
            this.layoutParams = (MarginLayoutParams) header.getLayoutParams();

            // The start value is captured when the animation is built, so it begins from wherever
            // a drag left the header.
            this.initialPadding = this.layoutParams.topMargin;
            this.delta = toPadding - initialPadding;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear from start to target by interpolated time; the overshoot interpolator briefly
            // passes 1, e.g. from -100 to 0 at time 1.1 gives 10, which setHeaderPadding clamps to
            // 0, while a closing bounce can pass below the hidden margin.
            setHeaderPadding((int) (initialPadding + delta * interpolatedTime));
            super.applyTransformation(interpolatedTime, t);
        }
    }


    private class PTROnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            int initialHeaderHeight = header.getHeight();
            // A zero height is ignored, and the listener still removes itself below, so the height
            // is read only on the first layout pass.
            if (initialHeaderHeight > 0) {
                measuredHeaderHeight = initialHeaderHeight;

                if (measuredHeaderHeight > 0 && state != State.HOLD_HEADER) {
                    setHeaderPadding(-measuredHeaderHeight);
                }
            }
            header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }


}
