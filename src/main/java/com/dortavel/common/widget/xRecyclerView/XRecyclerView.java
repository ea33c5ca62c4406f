/*
 * Wraps the caller's adapter in WrapAdapter so that the refresh header, the extra header views and
 * the load-more footer become rows of the list, while getAdapter still returns the caller's
 * adapter. onTouchEvent drives pull-to-refresh: it resizes RefreshHeader's content as the finger
 * moves and, on release, asks releaseAction whether to start. onScrollStateChanged drives
 * load-more when scrolling stops at the last row. isLoadingData, isNoMore and RefreshHeader.state
 * gate both paths, so the caller has to end each cycle with refreshComplete, loadMoreComplete or
 * setNoMore.
 */
package com.dortavel.common.widget.xRecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with a pull-to-refresh header and a load-more footer.
 * <p>
 * The adapter set here is wrapped: position 0 is the refresh header (zero height unless pulled),
 * then the views of {@link #addHeaderView(View)}, then the adapter's items, then the footer
 * (while load-more is enabled). Pulling the list down at its top past the header's height and
 * letting go calls {@link LoadingListener#onRefresh()}; coming to rest with the last item shown,
 * while the list is longer than the screen, calls {@link LoadingListener#onLoadMore()} once until
 * {@link #loadMoreComplete()}. After {@link #setNoMore(boolean) setNoMore(true)} the footer says so
 * and no more loads start until {@link #refreshComplete()} or {@code setNoMore(false)}.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The inner adapter's view types must stay clear of these values and of TYPE_HEADER_BASE + 1
     * upward; otherwise onCreateViewHolder would take inner rows for fixed rows.
     */
    private static final int TYPE_REFRESH_HEADER = -5000;
    private static final int TYPE_FOOTER = -5001;
    private static final int TYPE_HEADER_BASE = -4000;
    /**
     * Finger movement is divided by this, so a 120px drag opens the header 60px.
     */
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private RefreshHeader refreshHeader;
    private LoadingFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore is called and cleared by loadMoreComplete or setNoMore, so onLoadMore is
     * not called again in between.
     */
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * The last raw Y seen; -1 means no gesture is in progress.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footer = new LoadingFooter(context);
        footer.setVisibility(GONE);
    }

    // ------------------------------------------------------------------ public API

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // The footer row comes and goes with this flag, which changes the item count, so the
        // adapter has to be told.
        if (!enabled) footer.setVisibility(GONE);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /** Adds a view shown above the items, below the refresh header. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        // A new header pushes every item row down, so the whole list is rebound.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /** Shows the refreshing header and calls onRefresh, as a pull would. */
    public void refresh() {
        // Does nothing while a refresh is running, so onRefresh is never called twice for one
        // refresh.
        if (pullRefreshEnabled && loadingListener != null && refreshHeader.state != RefreshHeader.REFRESHING) {
            refreshHeader.setState(RefreshHeader.REFRESHING);
            refreshHeader.smoothTo(refreshHeader.contentHeight);
            // Scrolls to row 0 so that the opened header is on screen.
            scrollToPosition(0);
            loadingListener.onRefresh();
        }
    }

    public void startRefresh() {
        refresh();
    }

    /** Ends a refresh: the header closes and loading more is possible again. */
    public void refreshComplete() {
        // DONE shows the finished text while the header animates shut.
        refreshHeader.setState(RefreshHeader.DONE);
        refreshHeader.smoothTo(0);
        // Also clears the no-more state and hides the footer, so a refreshed list can load more
        // again.
        setNoMore(false);
    }

    public void finishRefresh() {
        refreshComplete();
    }

    /** Ends a load-more: the footer hides (or keeps saying there is no more). */
    public void loadMoreComplete() {
        isLoadingData = false;
        // Keeps the no-more text if setNoMore(true) arrived during this load.
        footer.setState(isNoMore ? LoadingFooter.NO_MORE : LoadingFooter.COMPLETE);
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        footer.setState(noMore ? LoadingFooter.NO_MORE : LoadingFooter.COMPLETE);
    }

    public void setNoMore() {
        setNoMore(true);
    }

    public void noMoreLoading() {
        setNoMore(true);
    }

    public void showNoMore() {
        setNoMore(true);
    }

    public void setNoMoreData() {
        setNoMore(true);
    }

    public boolean isLoadingMore() {
        return isLoadingData;
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Stops the previous adapter's changes from reaching the list once it is replaced.
        if (wrapAdapter != null) wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.observer);
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        // super.setAdapter calls onAttachedToRecyclerView, which adjusts a GridLayoutManager only
        // if one is already set, so the layout manager has to be set before the adapter.
        super.setAdapter(wrapAdapter);
    }

    @Override
    public Adapter getAdapter() {
        // Callers get their own adapter back, and its counts leave out the fixed rows.
        return wrapAdapter == null ? null : wrapAdapter.inner;
    }

    // ------------------------------------------------------------------ load more

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only when scrolling stops, and never while a load or refresh is running, while
        // load-more is off, or after no-more.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || refreshHeader.state == RefreshHeader.REFRESHING) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null) return;
        int last;
        // GridLayoutManager extends LinearLayoutManager, so it takes this branch too.
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // There is one position per span, and the largest one is the lowest row shown.
            int[] into = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = into.length == 0 ? -1 : into[0];
            for (int v : into) last = Math.max(last, v);
        } else {
            return;
        }
        // These positions include the fixed rows. With 14 rows, 8 attached views and row 13
        // visible, loading starts; a list whose rows all fit on screen never starts it.
        if (last >= lm.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()) {
            isLoadingData = true;
            footer.setState(LoadingFooter.LOADING);
            loadingListener.onLoadMore();
        }
    }

    // ------------------------------------------------------------------ pull to refresh

    private boolean atTop() {
        // Row 0 must be attached and not scrolled above the top; once the header has scrolled away
        // and been detached, it has no parent.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Sets a starting point when the gesture's DOWN never reached this method.
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A per-event change in raw screen Y, positive when the finger moves down.
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // A downward move opens the header, an upward move only shrinks one that is
                // already open, and nothing is pulled while a refresh runs.
                if (pullRefreshEnabled && loadingListener != null && atTop()
                        && refreshHeader.state != RefreshHeader.REFRESHING
                        && (dy > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    refreshHeader.onMove(dy / DRAG_RATE);
                    // Returning without calling super keeps the list itself from scrolling while
                    // the header takes the drag.
                    if (refreshHeader.getVisibleHeight() > 0) return false;
                }
                break;
            default:
                // Every other action ends the pull: UP and CANCEL, and also the down and up of a
                // second finger.
                lastY = -1;
                // releaseAction runs even without a listener, so the header still closes;
                // onRefresh fires only when releaseAction reports a start.
                if (pullRefreshEnabled && atTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    // ------------------------------------------------------------------ header and footer views

    static class RefreshHeader extends LinearLayout {
        /**
         * The order matters: releaseAction treats values below REFRESHING as free to start.
         */
        static final int NORMAL = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, DONE = 3;

        int state = NORMAL;
        /**
         * The header height in pixels (60dp) that a pull must pass and that a refresh holds open.
         */
        final int contentHeight;
        private final LinearLayout content;
        private final TextView text;
        private final ProgressBar progress;

        RefreshHeader(Context context) {
            super(context);
            contentHeight = dp(context, 60);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            text = new TextView(context);
            text.setText("下拉刷新");
            content.addView(progress, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
            content.addView(text);
            // The content starts 0 high, so the header row takes no space until it is pulled.
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setGravity(Gravity.BOTTOM);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setState(int newState) {
            state = newState;
            progress.setVisibility(newState == REFRESHING ? VISIBLE : GONE);
            text.setText(newState == RELEASE_TO_REFRESH ? "释放立即刷新"
                    : newState == REFRESHING ? "正在刷新..." : newState == DONE ? "刷新完成" : "下拉刷新");
        }

        int getVisibleHeight() {
            // The content's layout height serves as the revealed height.
            return content.getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // Clamped at 0 so that pushing up past closed never gives a negative height.
            lp.height = Math.max(0, height);
            content.setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                // With the header 50px open, a 40px drag adds 20 after DRAG_RATE and reaches 70,
                // which is over 60, so the header shows release-to-refresh.
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (state != REFRESHING) {
                    setState(getVisibleHeight() > contentHeight ? RELEASE_TO_REFRESH : NORMAL);
                }
            }
        }

        /** On letting go: past the height starts refreshing (true); otherwise the header closes. */
        boolean releaseAction() {
            boolean start = false;
            // DONE also fails this check, so a header that has just finished needs a new move to
            // reset it to NORMAL or RELEASE_TO_REFRESH before it can refresh again.
            if (getVisibleHeight() > contentHeight && state < REFRESHING) {
                setState(REFRESHING);
                start = true;
            }
            // A header that is already refreshing goes back to full height; any other header
            // closes.
            smoothTo(state == REFRESHING ? contentHeight : 0);
            return start;
        }

        void smoothTo(int dest) {
            // Animates from the current height over 300ms, setting the height through the layout
            // params on each frame.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), dest);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    static class LoadingFooter extends LinearLayout {
        /**
         * COMPLETE hides the footer, LOADING shows the spinner and text, and NO_MORE shows only
         * the text.
         */
        static final int LOADING = 0, COMPLETE = 1, NO_MORE = 2;
        private final TextView text;
        private final ProgressBar progress;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = dp(context, 12);
            setPadding(0, pad, 0, pad);
            progress = new ProgressBar(context);
            text = new TextView(context);
            text.setText("正在加载...");
            addView(progress, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
            addView(text);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            progress.setVisibility(state == LOADING ? VISIBLE : GONE);
            text.setText(state == NO_MORE ? "没有更多了" : "正在加载...");
            setVisibility(state == COMPLETE ? GONE : VISIBLE);
        }
    }

    /**
     * Converts dp to whole pixels for the screen density: 60dp at density 2 gives 120.
     */
    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ wrapping adapter

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        AdapterDataObserver observer;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Positions are passed on as the adapter gives them: the app's adapters already count
            // the refresh header row (position + 1) in the positions they notify.
            inner.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        int headersCount() {
            // The refresh header is always row 0, so the count is the extra headers plus one.
            return headerViews.size() + 1;
        }

        boolean isFixed(int position) {
            // Whenever load-more is enabled, the footer row is the last position, even while the
            // footer view is hidden.
            return position < headersCount() || (loadingMoreEnabled && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            // Two extra headers, 10 items and load-more on give 1 + 2 + 10 + 1 = 14 rows, with
            // items at 3..12 and the footer at 13.
            return headersCount() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            // Each extra header gets its own type from its position: positions 1 and 2 give
            // TYPE_HEADER_BASE + 1 and TYPE_HEADER_BASE + 2.
            if (position < headersCount()) return TYPE_HEADER_BASE + position;
            int p = position - headersCount();
            if (p < inner.getItemCount()) return inner.getItemViewType(p);
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int p = position - headersCount();
            // Fixed rows have no id; item rows pass on the inner id only when the inner adapter
            // has stable ids.
            return !isFixed(position) && inner.hasStableIds() ? inner.getItemId(p) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new FixedHolder(detach(refreshHeader));
            if (viewType == TYPE_FOOTER) return new FixedHolder(detach(footer));
            // Reverses the header type, so TYPE_HEADER_BASE + 1 maps back to headerViews index 0.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + 1 + headerViews.size()) {
                return new FixedHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE - 1)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View detach(View v) {
            // Each fixed view is a single shared instance; if the list makes a second holder for
            // it, the view leaves its old parent first, because a view that has a parent cannot be
            // added again.
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            return v;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows need no binding, and item rows get their position with the header rows
            // taken off.
            if (!isFixed(position)) inner.onBindViewHolder(holder, position - headersCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isFixed(position)) inner.onBindViewHolder(holder, position - headersCount(), payloads);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) inner.onViewRecycled(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, fixed rows span all columns.
            if (holder instanceof FixedHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            if (!(holder instanceof FixedHolder)) inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Fixed rows take the whole row, and item rows ask the original lookup
                        // using their inner position.
                        return isFixed(position) ? grid.getSpanCount() : old.getSpanSize(position - headersCount());
                    }
                });
            }
            inner.onAttachedToRecyclerView(recyclerView);
        }
    }
}
