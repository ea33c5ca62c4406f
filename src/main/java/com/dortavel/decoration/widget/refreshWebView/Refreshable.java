/*
 * Stacks three children in a FrameLayout: a wrapper holding the content view the subclass builds,
 * and header and footer labels kept just outside the top and bottom edges by translation.
 * Interception decides from vertical travel and scroll position whether a gesture is a pull;
 * onTouchEvent then moves all three by half the finger travel through setOffset. A release past
 * labelHeight freezes the offset at one label height, sets refreshing (which blocks further pulls)
 * and calls the listener. refreshing is cleared only by onRefreshComplete.
 */
package com.dortavel.decoration.widget.refreshWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A pull-to-refresh frame around one view: pulling it down at its top ({@link RefreshMode}
 * PULL_FROM_START or BOTH) or up at its end (PULL_FROM_END or BOTH) past the label's height and
 * letting go calls the listener, and the label stays shown until {@link #onRefreshComplete()}.
 * Each end shows a "pull" text and, once far enough, a "release" text.
 */
public abstract class Refreshable<T extends View> extends FrameLayout {

    public enum RefreshMode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(Refreshable<V> refreshView);

        void onPullUpToRefresh(Refreshable<V> refreshView);
    }

    private final T refreshableView;
    private final FrameLayout wrapper;
    private final Label header;
    private final Label footer;
    private final int labelHeight;
    private final int touchSlop;
    /**
     * By default only a pull from the top is allowed.
     */
    private RefreshMode mode = RefreshMode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float downY;
    /**
     * The sign also sets where the label is held: setOffset(pulling * labelHeight).
     */
    private int pulling; // 1 down (header), -1 up (footer), 0 none
    private boolean refreshing;

    public Refreshable(Context context) {
        this(context, null);
    }

    public Refreshable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56dp serves both as each label's height and as the pull needed to trigger a refresh.
        labelHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        wrapper = new FrameLayout(context);
        // Runs inside this constructor, before a subclass's own field initialisers, so
        // implementations must not depend on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        wrapper.addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The labels are added after the wrapper, so they draw on top of the content.
        header = new Label(context, "下拉刷新", "松开刷新");
        footer = new Label(context, "上拉加载", "松开加载");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight, Gravity.BOTTOM));
        // Puts the header one label height above the top and the footer one below the bottom,
        // outside the visible frame.
        setOffset(0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public FrameLayout getRefreshableViewWrapper() {
        return wrapper;
    }

    public void setMode(RefreshMode mode) {
        this.mode = mode;
    }

    public RefreshMode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setPullDownLabels(String pullLabel, String releaseLabel) {
        header.setLabels(pullLabel, releaseLabel);
    }

    public void setPullUpLabels(String pullLabel, String releaseLabel) {
        footer.setLabels(pullLabel, releaseLabel);
    }

    /** Ends a refresh: the label slides away. */
    public void onRefreshComplete() {
        refreshing = false;
        // Clears the pull direction and resets both labels, whichever end was refreshing.
        pulling = 0;
        header.setRefreshing(false);
        footer.setRefreshing(false);
        setOffset(0);
    }

    /** Whether the view is scrolled to its top, so a pull down may start. */
    protected boolean isReadyForPullStart() {
        // Overridable for content whose top or end check differs.
        return !refreshableView.canScrollVertically(-1);
    }

    /** Whether the view is scrolled to its end, so a pull up may start. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private boolean allowsStart() {
        return mode == RefreshMode.PULL_FROM_START || mode == RefreshMode.BOTH;
    }

    private boolean allowsEnd() {
        return mode == RefreshMode.PULL_FROM_END || mode == RefreshMode.BOTH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull can start while refreshing or when disabled, so the children get the touches.
        if (refreshing || mode == RefreshMode.DISABLED) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A pull down is checked first; travel within the touch slop never counts as a
                // pull.
                if (dy > touchSlop && allowsStart() && isReadyForPullStart()) pulling = 1;
                else if (dy < -touchSlop && allowsEnd() && isReadyForPullEnd()) pulling = -1;
                break;
            default:
                break;
        }
        // Once pulling is set this returns true, and the rest of the gesture goes to onTouchEvent.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not pulling, or while refreshing, touches get normal handling, but DOWN is claimed
        // so the rest of a gesture that no child took still arrives here.
        if (pulling == 0 || refreshing) return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        // Half the finger travel, clamped to the pull's sign; e.g. pulling down 300px gives offset
        // 150, which at density 2 (labelHeight 112) shows the release text.
        float pulled = (ev.getY() - downY) / 2f;
        int offset = (int) (pulling > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
        Label label = pulling > 0 ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(offset);
                label.setReady(Math.abs(offset) >= labelHeight);
                return true;
            default:
                // Only UP past labelHeight triggers a refresh; CANCEL or a short release resets
                // pulling and the offset.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= labelHeight) {
                    refreshing = true;
                    label.setRefreshing(true);
                    // Holds the active label fully in view: +112 or -112 at density 2.
                    setOffset(pulling * labelHeight);
                    if (listener != null) {
                        if (pulling > 0) listener.onPullDownToRefresh(this);
                        else listener.onPullUpToRefresh(this);
                    }
                } else {
                    pulling = 0;
                    setOffset(0);
                }
                return true;
        }
    }

    /** Moves the content by offset pixels (positive shows the header, negative the footer). */
    private void setOffset(int offset) {
        // The header sits at offset - labelHeight, so it is fully shown at offset = labelHeight;
        // the footer sits at labelHeight + offset, fully shown at offset = -labelHeight.
        wrapper.setTranslationY(offset);
        header.setTranslationY(offset - labelHeight);
        footer.setTranslationY(labelHeight + offset);
    }

    /**
     * A centred row of a progress circle and a text; the text switches between the pull and
     * release labels, and the progress circle shows only while refreshing.
     */
    private static class Label extends LinearLayout {
        private final TextView text;
        private final ProgressBar progress;
        private String pullLabel, releaseLabel;

        Label(Context context, String pull, String release) {
            super(context);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            addView(progress, new LayoutParams(size, size));
            text = new TextView(context);
            addView(text);
            setLabels(pull, release);
        }

        void setLabels(String pull, String release) {
            pullLabel = pull;
            releaseLabel = release;
            // New labels reset the text to the pull label, even in the middle of a pull.
            text.setText(pull);
        }

        void setReady(boolean ready) {
            text.setText(ready ? releaseLabel : pullLabel);
        }

        void setRefreshing(boolean refreshing) {
            progress.setVisibility(refreshing ? VISIBLE : GONE);
            // Turning refreshing on leaves the release text shown.
            if (!refreshing) text.setText(pullLabel);
        }
    }
}
