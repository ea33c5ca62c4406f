/*
 * Drives both features from raw-y touch deltas tracked in mLastY, each growing at 1/OFFSET_RADIO
 * of finger travel. At the top, moves grow or shrink the header's visible height; at the end, they
 * change the footer's bottom margin. On release, a header taller than its content height starts a
 * refresh, and a footer margin over PULL_LOAD_MORE_DELTA starts a load. The flags mPullRefreshing
 * and mPullLoading keep either action from starting while the other runs. The list is its own
 * scroll listener and forwards events to any outside listener, so it can also start loading when
 * scrolling stops at the end.
 */
package com.dortavel.decoration.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-down-to-refresh and load-more.
 * <p>
 * Pulling the list down at its top past the header's height and letting go calls
 * {@link ListViewListener#onRefresh()}; with load-more enabled ({@link #setPullLoadEnable}),
 * pulling up at the end, tapping the footer, or coming to rest on the last row calls
 * {@link ListViewListener#onLoadMore()}. Neither starts while the other runs; each lasts until
 * {@link #stopRefresh()} or {@link #stopLoadMore()}.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface ListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel per pixel of header or footer growth; 90px of travel grows the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer bottom margin, in pixels, beyond which a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private ListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private final RefreshHeader mHeader;
    private final PullToRefreshFooter mFooter;
    private boolean mFooterAdded;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private float mLastY = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes through super because the override below only stores an outside listener, which
        // onScroll and onScrollStateChanged forward events to.
        super.setOnScrollListener(this);
        mHeader = new RefreshHeader(context);
        // Added as a non-selectable header, so it takes list position 0 and counts in getCount.
        addHeaderView(mHeader, null, false);
        mFooter = new PullToRefreshFooter(context);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Stays hidden until setPullLoadEnable(true).
        mFooter.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter is set; later setAdapter calls skip
        // this so the footer isn't added twice.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setmListViewListener(ListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) mHeader.setVisibleHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling also clears a running load and puts the footer in its normal state 0.
            mPullLoading = false;
            mFooter.show();
            mFooter.setState(0);
        } else {
            mFooter.hide();
        }
    }

    public boolean ismPullRefreshing() {
        return mPullRefreshing;
    }

    public boolean ismPullLoading() {
        return mPullLoading;
    }

    public void stopRefresh() {
        // Only acts while refreshing, so extra calls do nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeader.setState(RefreshHeader.NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooter.stop();
        }
    }

    /** Starts a refresh as a pull would: shows the header and calls onRefresh. */
    protected void startRefresh() {
        // Refuses while either action runs or while pull refresh is off.
        if (mPullRefreshing || mPullLoading || !mEnablePullRefresh) return;
        mPullRefreshing = true;
        mHeader.setState(RefreshHeader.REFRESHING);
        // Keeps the header open at its full content height while refreshing.
        animateHeader(mHeader.contentHeight);
        if (mListViewListener != null) mListViewListener.onRefresh();
    }

    protected void startLoadMore() {
        if (mPullLoading || mPullRefreshing || !mEnablePullLoad || isFooterProhibited()) return;
        mPullLoading = true;
        // State 2 is loading; state 1, ready to release, is set in onTouchEvent, and 0 is normal.
        mFooter.setState(2);
        if (mListViewListener != null) mListViewListener.onLoadMore();
    }

    /** Whether the load-more footer is kept off for now (see PullToRefreshListViewV3). */
    protected boolean isFooterProhibited() {
        return false;
    }

    protected PullToRefreshFooter getLoadMoreFooter() {
        return mFooter;
    }

    private boolean atEnd() {
        // getCount includes the header and footer, so once the footer is added this holds when the
        // footer is on screen.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move without a preceding down starts from its own position, so its first delta is 0.
        if (mLastY == -1) mLastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header keeps taking moves once it shows, so dragging back up shrinks it
                // before the list scrolls.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeader.setState(mHeader.getVisibleHeight() > mHeader.contentHeight
                            ? RefreshHeader.READY : RefreshHeader.NORMAL);
                    setSelection(0);
                    // Consuming the move stops the list from scrolling while the header is
                    // resized.
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && atEnd()
                        && (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
                    // Pulling up gives a negative delta, so subtracting it raises the margin. The
                    // stored margin is clamped at 0, but the state uses the unclamped value.
                    int margin = mFooter.getBottomMargin() - (int) (deltaY / OFFSET_RADIO);
                    mFooter.setBottomMargin(Math.max(0, margin));
                    mFooter.setState(margin > PULL_LOAD_MORE_DELTA ? 1 : 0);
                }
                break;
            default:
                // Any action other than down and move ends the pull.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && mHeader.getVisibleHeight() > 0) {
                    if (mEnablePullRefresh && mHeader.getVisibleHeight() > mHeader.contentHeight) {
                        startRefresh();
                    }
                    // Checked after startRefresh, so the header still collapses when the refresh
                    // was refused, for example during a load.
                    if (!mPullRefreshing) {
                        mHeader.setState(RefreshHeader.NORMAL);
                        resetHeaderHeight();
                    }
                } else if (atEnd() && mFooter.getBottomMargin() > 0) {
                    if (mFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA) startLoadMore();
                    // The footer margin drops back at once, without animation.
                    mFooter.setBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void resetHeaderHeight() {
        // While refreshing, the header settles at its content height; otherwise it closes.
        animateHeader(mPullRefreshing ? mHeader.contentHeight : 0);
    }

    private void animateHeader(int to) {
        ValueAnimator a = ValueAnimator.ofInt(mHeader.getVisibleHeight(), to);
        a.setDuration(250);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHeader.setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        a.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when scrolling stops with the end in view, but only if the list has more entries
        // than row views on screen, so a list that fits on screen never loads from here.
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && atEnd() && getCount() > getChildCount()) {
            startLoadMore();
        }
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /** The pull-down header: its content grows with the pull. */
    static class RefreshHeader extends LinearLayout {
        /**
         * Header states passed to setState: only REFRESHING shows the spinner, and each state sets
         * its own text.
         */
        static final int NORMAL = 0, READY = 1, REFRESHING = 2;
        final int contentHeight;
        private final LinearLayout content;
        private final ProgressBar progress;
        private final TextView text;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            contentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            int size = contentHeight / 2;
            content.addView(progress, new LayoutParams(size, size));
            text = new TextView(context);
            text.setText("下拉刷新");
            content.addView(text);
            // The content starts at height 0; its layout height is the visible height, so the
            // header grows by changing that height.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int state) {
            progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
            text.setText(state == READY ? "松开刷新数据" : state == REFRESHING ? "正在加载..." : "下拉刷新");
        }

        int getVisibleHeight() {
            return content.getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // Heights below 0 become 0, so pushing up past closed leaves the header closed.
            lp.height = Math.max(0, height);
            content.setLayoutParams(lp);
        }
    }
}
