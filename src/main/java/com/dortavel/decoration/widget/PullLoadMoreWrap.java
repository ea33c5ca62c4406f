/*
 * Stacks a scrollable view above a footer in a vertical layout, and shows or hides the footer by
 * changing its negative bottom margin. Touch interception watches for an upward drag once the list
 * is at its bottom. It then moves the footer margin by a damped amount, switches between INITIAL
 * and SHOW_FOOTER as the margin crosses zero, and reports each change to the listener. On release
 * the footer animates, with overshoot, back to fully hidden or fully shown. The footer height is
 * read after the first layout into a static field shared by all instances. setContent must run
 * before any touch or layout handling, because those paths dereference the footer and its
 * container.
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

public class PullLoadMoreWrap extends LinearLayout {
    public enum State { INITIAL, SHOW_FOOTER, HOLD_FOOTER }

    private static final int BOUNCE_ANIMATION_DURATION = 700;
    private static final float BOUNCE_OVERSHOOT_TENSION = 1.4f;
    /**
     * Upward drag distance is divided by this, so a 17 px pull moves the footer margin by 10 px.
     */
    private static final float PULL_RESISTANCE = 1.7f;
    /**
     * Static, so the last measured footer height is shared across every instance of this class.
     */
    private static int measuredFooterHeight;

    private View footer, mScrollableView, mEmptyView;

    private OnStateChangeListener mListener;

    public interface OnStateChangeListener {
        void onStateChange(State state);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    private int mTouchSlop;
    private float previousX, previousY;
    /**
     * Current bottom margin of the footer: -measuredFooterHeight hides it fully and 0 shows it
     * fully.
     */
    private int footerPadding;
    /**
     * List height recorded while the footer container is still empty, then pinned so the list does
     * not shrink as the footer grows.
     */
    int svh;
    private LinearLayout footerContainer; // wraps the footer

    private State state = State.INITIAL;

    public PullLoadMoreWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullLoadMoreWrap(Context context, View head, View emptyView, View list) {
        super(context);
        setContent(head, emptyView, list);
    }

    /**
     * The order matters: init builds footerContainer, which is added right after the list, with
     * the optional empty view last.
     */
    public void setContent(View footer, View emptyView, View list) {
        removeAllViews();

        setOrientation(LinearLayout.VERTICAL);
        mScrollableView = list;
        mEmptyView = emptyView;
        this.footer = footer;

        setClickable(true);
        init();
        // add UI components
        super.addView(mScrollableView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollableView.setVerticalFadingEdgeEnabled(false);
        super.addView(footerContainer);
        if (mEmptyView != null)
            super.addView(mEmptyView);
    }

    public View getScrollableView() {
        return mScrollableView;
    }

    private void bounceBackFooter() {
        // After a release, INITIAL collapses the footer to fully hidden and any other state
        // settles it at fully shown.
        int targetPadding = this.state == State.INITIAL ? -measuredFooterHeight : 0;

        Animation bounceAnimation = new BounceAnimation(targetPadding);
        bounceAnimation.setDuration(BOUNCE_ANIMATION_DURATION);
        bounceAnimation.setInterpolator(new OvershootInterpolator(BOUNCE_OVERSHOOT_TENSION));
        startAnimation(bounceAnimation);
    }

    public boolean isReachedBottom() {
        // True only when the margin is exactly 0, meaning the footer is fully open, and the list
        // is at its end.
        return this.footerPadding == 0 && isScrollViewReachBottom();
    }

    /**
     * For a ListView this requires the last item to be visible and its bottom flush with the list
     * bottom, or no children at all. Any other scroll view always counts as at its bottom. Each
     * true result also makes the footer visible.
     */
    private boolean isScrollViewReachBottom() {
        boolean result = true;
        if (mScrollableView instanceof ListView) {
            ListView list = (ListView) mScrollableView;
            int position = list.getLastVisiblePosition();
            if (position == list.getCount() - 1) {
                View cell = list.getChildCount() > 0 ? list.getChildAt(list.getChildCount() - 1) : null;
                if (cell != null) {
                    Logger.d(String.format("cell.bottom: %d; list.bottom: %d", cell.getBottom(), mScrollableView.getBottom()));
                }
                if (cell == null || cell.getBottom() == mScrollableView.getBottom()) {
                    if (footer.getVisibility() != VISIBLE) {
                        footer.setVisibility(VISIBLE);
                    }
                    return result;
                }
            }
            // Reached when the last item is off screen or only partly shown.
            result = false;
        } else {
            if (footer.getVisibility() != VISIBLE) {
                footer.setVisibility(VISIBLE);
            }
        }
        return result;
    }

    private void resetFooter() {
        setState(State.INITIAL);

        // A running bounce is cut short and the footer snaps hidden; otherwise it animates to
        // hidden, since the state is now INITIAL.
        if (getAnimation() != null && !getAnimation().hasEnded()) {
            getAnimation().cancel();
            footer.clearFocus();
            setFooterPadding(-measuredFooterHeight);
        } else
            bounceBackFooter();
    }

    private void setFooterPadding(int padding) {
        Logger.d("setFooterPadding(" + padding + ")");
        // A zero container height means the footer takes no space yet, so the list height read
        // here is its full height.
        if (footerContainer.getHeight() == 0)
            svh = mScrollableView.getHeight();
        footerPadding = padding;
        final MarginLayoutParams mlp = (MarginLayoutParams) footer.getLayoutParams();
        // A negative bottom margin pulls the footer container's height below the footer's own
        // height, hiding it by that amount.
        mlp.setMargins(0, 0, 0, footerPadding);
        footer.setLayoutParams(mlp);

        if (svh > 0) {
            ViewGroup.LayoutParams layoutParams = mScrollableView.getLayoutParams();
            layoutParams.height = svh;
            mScrollableView.setLayoutParams(layoutParams);
        }
    }

    public void setLastUpdated(CharSequence lastUpdated) {

    }

    private void setState(State state) {
        Logger.d("state change: " + this.state + " => " + state);
        // Repeated states are ignored, so the listener fires only on a real change.
        if (this.state != state) {
            this.state = state;
            if (mListener != null)
                mListener.onStateChange(state);
        }
    }

    private void init() {
        footerContainer = new LinearLayout(getContext());
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.addView(footer);
        footer.setVisibility(View.INVISIBLE);
        setState(State.INITIAL);

        // Measures the footer once it has been laid out, since its height is 0 before that.
        ViewTreeObserver vto = footer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new PTROnGlobalLayoutListener());

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // In HOLD_FOOTER every event passes through untouched and no drag is tracked.
        if (state == State.HOLD_FOOTER)
            return super.onInterceptTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                previousX = e.getX();
                // -1 marks that no drag is being tracked for this gesture.
                if (isScrollViewReachBottom() || state == State.SHOW_FOOTER)
                    previousY = e.getY();
                else
                    previousY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (previousY != -1) {
                    float y = e.getY();
                    float dy = previousY - y;

                    // Drops moves that drift sideways past the slop or stay under it vertically.
                    // previousY is kept, so small moves add up until they pass the slop.
                    if (Math.abs(e.getX() - previousX) > mTouchSlop || Math.abs(dy) < mTouchSlop) {
                        break;
                    }
                    if (dy > 0) { // pull the footer up
                        // For example, a 34 px upward move becomes 20 px of margin change.
                        dy /= PULL_RESISTANCE;
                        previousY = y;

                        int newFooterPadding = footerPadding + Math.round(dy);
                        // Keeps the margin from going below minus the footer height, so the footer
                        // cannot be pushed further than fully hidden.
                        newFooterPadding = Math.max(newFooterPadding, -footer.getHeight());
                        if (state == State.HOLD_FOOTER && newFooterPadding > 0) {
                            newFooterPadding = 0;
                        }
                        setFooterPadding(newFooterPadding);
                        // Crossing zero in either direction flips between INITIAL and SHOW_FOOTER.
                        if (state == State.INITIAL && footerPadding >= 0)
                            setState(State.SHOW_FOOTER);
                        else if (state == State.SHOW_FOOTER && footerPadding < 0) {
                            setState(State.INITIAL);
                        }
                        // Returning true takes the gesture from the list, so the following events
                        // go to onTouchEvent.
                        return true;
                    } else if (state == State.SHOW_FOOTER) {
                        setState(State.INITIAL);
                        bounceBackFooter();
                    }
                } else if (isScrollViewReachBottom()) {
                    previousY = e.getY();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (state == State.HOLD_FOOTER)
            return super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isScrollViewReachBottom()) {
                    previousY = e.getY();
                } else {
                    previousY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (previousY != -1) {
                    if (state == State.SHOW_FOOTER || isScrollViewReachBottom()) {
                        Logger.d("onTouchEvent.ACTION_UP");
                        // SHOW_FOOTER settles open at margin 0, and INITIAL animates back to
                        // hidden.
                        switch (state) {
                            case SHOW_FOOTER:
                                bounceBackFooter();
                                break;
                            case INITIAL:
                                resetFooter();
                                break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (previousY != -1) {
                    float y = e.getY();
                    float dy = previousY - y;
                    Logger.d("onTouchEvent.ACTION_MOVE");
                    // Only upward motion is damped, so a downward drag closes the footer at full
                    // speed.
                    if (dy > 0) {
                        dy /= PULL_RESISTANCE;
                    }
                    previousY = y;

                    int newFooterPadding = footerPadding + Math.round(dy);
                    newFooterPadding = Math.max(newFooterPadding, -footer.getHeight());
                    if (state == State.HOLD_FOOTER && newFooterPadding > 0) {
                        newFooterPadding = 0;
                    }
                    setFooterPadding(newFooterPadding);
                    if (state == State.INITIAL && footerPadding >= 0)
                        setState(State.SHOW_FOOTER);
                    else if (state == State.SHOW_FOOTER && footerPadding < 0)
                        setState(State.INITIAL);
                }
                break;
            default:
                break;
        }
        // The view is clickable, so the superclass consumes the event and this view keeps
        // receiving the rest of the gesture.
        return super.onTouchEvent(e);
    }

    private class PTROnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            int initialFooterHeight = footer.getHeight();
            // A zero height leaves the stored value and margin unchanged.
            if (initialFooterHeight > 0) {
                measuredFooterHeight = initialFooterHeight;

                if (measuredFooterHeight > 0 && state != State.HOLD_FOOTER)
                    setFooterPadding(-measuredFooterHeight);
            }

            // The listener is removed after its first call, whatever height it saw.
            PullLoadMoreWrap.this.footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    private class BounceAnimation extends Animation {
        /**
         * Start margin and delta are taken when the animation is created. From -30 to a target of
         * 0, delta is 30, and half the interpolated time gives -15.
         */
        MarginLayoutParams layoutParams = ((MarginLayoutParams) footer.getLayoutParams());
        int initialPadding = layoutParams.bottomMargin;
        int delta;

        public BounceAnimation(int target) {
            delta = target - initialPadding;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The overshoot interpolator passes 1.0, so the margin briefly moves beyond the target
            // before settling. The int cast truncates toward zero.
            setFooterPadding((int) (initialPadding + delta * interpolatedTime));
            super.applyTransformation(interpolatedTime, t);
        }
    }
}
