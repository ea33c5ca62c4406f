/*
 * Lays a circular ProgressBar over the first child that is not the spinner, and intercepts
 * vertical drags that start where that child can scroll no further. During a drag the spinner
 * slides in from the pulled end, following half the finger travel and fading in. pulling records
 * which end is active and is kept through a refresh, so setRefreshing(true) reuses it. A release
 * at or past distance sets refreshing, which stops further interception, until
 * setRefreshing(false) hides the spinner.
 */
package com.dortavel.decoration.widget.swipe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around one scrolling child, from the top, the bottom or both
 * ({@link #setDirection}). Pulling the child past its end by {@code distance} and letting go shows
 * the spinner and calls {@link OnRefreshListener#onRefresh} with the end pulled (TOP or BOTTOM);
 * the spinner stays until {@code setRefreshing(false)}.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;
    private final ProgressBar spinner;
    private final int touchSlop;
    /**
     * 64dp: the pull needed to refresh and also the spinner's resting offset while refreshing.
     */
    private final int distance;
    private float downY;
    private boolean dragging;
    /**
     * Null when no pull or refresh is active.
     */
    private SwipyRefreshLayoutDirection pulling;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (64 * d);
        spinner = new ProgressBar(context);
        int pad = (int) (6 * d);
        spinner.setPadding(pad, pad, pad, pad);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFAFAFA);
        spinner.setBackground(circle);
        spinner.setVisibility(GONE);
        // 40dp, starting at top centre; showSpinner switches the gravity to the pulled end.
        LayoutParams lp = new LayoutParams((int) (40 * d), (int) (40 * d), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(spinner, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the spinner; showing it this way calls no listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // Without an earlier pull, the spinner shows at the top.
            showSpinner(pulling == null ? SwipyRefreshLayoutDirection.TOP : pulling, distance);
        } else {
            spinner.setVisibility(GONE);
            pulling = null;
        }
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first colour is used; an empty array leaves the spinner unchanged.
        if (colorResIds.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Keeps the spinner drawn above content children added later, such as those from layout
        // inflation.
        if (child != spinner && spinner != null) spinner.bringToFront();
    }

    /**
     * The pull target is the first child other than the spinner, or null if there is none.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) return getChildAt(i);
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection d) {
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == d;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (target == null) break;
                // A top pull needs the finger to move down past the slop while the child cannot
                // scroll up; a bottom pull is the reverse.
                if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
                    pulling = SwipyRefreshLayoutDirection.TOP;
                    dragging = true;
                } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
                    pulling = SwipyRefreshLayoutDirection.BOTTOM;
                    dragging = true;
                }
                break;
            default:
                // UP, CANCEL and other actions end any drag in progress.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not dragging, touches get normal handling, with DOWN claimed so the rest of an
        // unconsumed gesture still arrives here.
        if (!dragging || pulling == null) return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        // Half the travel, whatever its direction; e.g. at density 2 distance is 128, so 200px of
        // travel gives pulled 100 and alpha 0.78, while 300px gives 150, which refreshes on
        // release. The spinner's offset is capped at 1.5 × distance = 192.
        float pulled = Math.abs(ev.getY() - downY) / 2f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showSpinner(pulling, (int) Math.min(pulled, distance * 1.5f));
                spinner.setAlpha(Math.min(1f, pulled / distance));
                return true;
            default:
                dragging = false;
                spinner.setAlpha(1f);
                // CANCEL or a short release hides the spinner and forgets the pulled end.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= distance) {
                    refreshing = true;
                    showSpinner(pulling, distance);
                    // pulling stays set, so a later setRefreshing(true) shows the spinner at the
                    // same end.
                    if (listener != null) listener.onRefresh(pulling);
                } else {
                    spinner.setVisibility(GONE);
                    pulling = null;
                }
                return true;
        }
    }

    private void showSpinner(SwipyRefreshLayoutDirection from, int offset) {
        LayoutParams lp = (LayoutParams) spinner.getLayoutParams();
        // Gravity picks the edge, and the translation moves half the offset inward, e.g. offset
        // 128 puts the spinner 64px down from the top or up from the bottom.
        lp.gravity = Gravity.CENTER_HORIZONTAL | (from == SwipyRefreshLayoutDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
        spinner.setLayoutParams(lp);
        spinner.setTranslationY(from == SwipyRefreshLayoutDirection.BOTTOM ? -offset / 2f : offset / 2f);
        spinner.setVisibility(VISIBLE);
    }
}
