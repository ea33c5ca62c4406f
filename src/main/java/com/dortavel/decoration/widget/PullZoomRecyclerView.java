/*
 * Hosts a RecyclerView under a header that stretches when the list is pulled down at its top, and
 * starts a refresh once the header reaches its maximum height. canPull gates the pull,
 * applyZoomOffset sizes the header from the drag, resetHeader enters the refresh state at full
 * height, and finishPull springs the header back. While refreshing, the header stays stretched and
 * pulling is blocked. handleRelease ends this, and ZoomBackAnimator then shrinks the header frame
 * by frame. A RefreshDelegate supplies the header and zoom views and hears each resize.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class PullZoomRecyclerView extends PullZoomLayout {
    /**
     * Supplies the header and zoom views in setRefreshDelegate, and receives each header height
     * together with the maximum, plus refresh start and finish.
     */
    public interface RefreshDelegate {
        ViewGroup getHeader();

        View getZoomView();

        void onHeaderResize(int currentHeaderHeight, int maxHeaderHeight);

        void onRefresh();

        void onRefreshFinished();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private RefreshDelegate refreshDelegate;

    /**
     * Resting header height. It stays zero until the first layout records it, and both the stretch
     * and the spring-back are measured from it.
     */
    private int headerHeight;

    private Interpolator smoothToTopInterpolator;
    private ZoomBackAnimator zoomBackAnimator;

    private int maxHeaderHeight; // 头部被下拉的最大高度
    /**
     * Header height last applied; resetHeader compares it with maxHeaderHeight.
     */
    private int currentHeaderHeight;

    /**
     * True from a full pull until handleRelease or the end of the spring-back. It blocks both
     * canPull and finishPull.
     */
    private boolean refreshing;
    private OnRefreshListener refreshListener;

    @Override
    protected View createZoomView(Context context, AttributeSet attrs) {
        return init(context, attrs);
    }

    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    private void initFields() {
        headerHeight = 0;
        smoothToTopInterpolator = createInterpolator();
        zoomBackAnimator = new ZoomBackAnimator();
        currentHeaderHeight = 0;
        refreshing = false;

        ((RecyclerView) zoomView).setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (zoomContent != null) {
                    // Keeps the header's content in view while the header scrolls off. When the
                    // header's bottom sits above headerHeight, the content is scrolled down by the
                    // hidden amount; for example, headerHeight 300 and bottom 200 give scrollTo(0,
                    // -100). Outside that range, any offset is undone.
                    float count = (headerHeight - headerContainer.getBottom()) / 1.0f;
                    if (count > 0 && count < headerHeight) {
                        headerContainer.scrollTo(0, -(int) (1.0f * count));
                    } else if (headerContainer.getScrollY() != 0) {
                        headerContainer.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    private Interpolator createInterpolator() {
        return new DecelerateInterpolator(2.0f);
    }

    protected RecyclerView init(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(Integer.MIN_VALUE);
        return recyclerView;
    }


    // 确定是否可以被“下拉”
    @Override
    protected boolean canPull() {
        // A refresh in progress blocks pulling until handleRelease or the spring-back clears it.
        return isFirstItemAtTop() && !refreshing;
    }

    // 根据手指的滑动距离设置头部高度，应用下拉效果
    @Override
    protected void applyZoomOffset(float offsetY) {
        // stop the scaled animation
        if (zoomBackAnimator != null && !zoomBackAnimator.isFinished())
            zoomBackAnimator.stop();

        if (headerContainer != null) {
            ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
            // The drag distance is added to the resting height and capped; for example, 240 + 400
            // is capped at 520. Reaching the cap is what lets resetHeader start a refresh.
            currentHeaderHeight = layoutParams.height = Math.min((int) (headerHeight + Math.abs(offsetY)), maxHeaderHeight);
            headerContainer.setLayoutParams(layoutParams);

            if(refreshDelegate != null) {
                refreshDelegate.onHeaderResize(currentHeaderHeight, maxHeaderHeight);
            }
        }
    }

    // 手指松开后，若头部已下拉到最大高度则进入刷新状态
    @Override
    protected void resetHeader() {
        // Only a pull that reached the cap refreshes. Shorter pulls leave refreshing false, so
        // finishPull springs back.
        if (currentHeaderHeight >= maxHeaderHeight) {
            refreshing = true;
            if(refreshListener != null) {
                refreshListener.onRefresh();
            }

            if(refreshDelegate != null) {
                refreshDelegate.onRefresh();
            }
        }
    }

    @Override
    protected void finishPull() {
        // 只有不是刷新状态才执行回弹，否则等待刷新完毕后再回弹
        if(!refreshing) {
            zoomBackAnimator.start(300L);
        }
    }

    public RecyclerView getRecyclerView() {
        return (RecyclerView) zoomView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        ((RecyclerView) zoomView).setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        ((RecyclerView) zoomView).setLayoutManager(layout);
    }


    public void setSmoothToTopInterpolator(Interpolator interpolator) {
        smoothToTopInterpolator = interpolator;
    }


    /**
     * Whether the first item is top and visible.
     *
     * @return if the first item is at the top,
     * return true; else false;
     */
    private boolean isFirstItemAtTop() {
        if (zoomView != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) zoomView).getAdapter();
            RecyclerView.LayoutManager layout = ((RecyclerView) zoomView).getLayoutManager();
            // no adapter set or no data. return default false
            if (adapter == null || adapter.getItemCount() == 0 || layout == null) {
                return false;
            }
            // no item count return false.
            if (layout != null && layout.getItemCount() == 0) {
                return false;
            }
            if (isFirstChildAtTop(layout)) return true;
            // no position-0 item return false.
        }

        return false;
    }

    private boolean isFirstChildAtTop(RecyclerView.LayoutManager layoutManager) {
        // Layout child 0 must hold adapter position 0, and its top must not be above the
        // RecyclerView's own top.
        if (layoutManager == null || layoutManager.getChildCount() == 0 || ((RecyclerView.LayoutParams)layoutManager.getChildAt(0).getLayoutParams()).getViewLayoutPosition() != 0) {
            return false;
        }
        View firstChild = ((RecyclerView) zoomView).getChildAt(0);
        return firstChild != null && firstChild.getTop() >= ((RecyclerView) zoomView).getTop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once, at the first layout that has a header. The measured height becomes the
        // resting height, and the cap defaults to 2.166667 times it, so 240 gives 520, unless
        // setMaxHeaderHeight already set a cap.
        if (null != headerContainer && headerHeight <= 0) {
            headerHeight = headerContainer.getMeasuredHeight();
            currentHeaderHeight = headerHeight;

            if (this.maxHeaderHeight <= 0)
                this.maxHeaderHeight = Math.round(headerHeight * 2.166667F);
        }

    }

    public ViewGroup getHeaderContainer() {
        return headerContainer;
    }

    public float getMaxHeaderHeight() {
        return maxHeaderHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setMaxHeaderHeight(float maxHeaderHeight) {
        // Truncates to an int. A value set before the first layout is kept, since onLayout fills
        // in the cap only when it is not positive.
        this.maxHeaderHeight = (int) maxHeaderHeight;
    }

    /**
     * Animates the header from its current height back to headerHeight, reposting itself to the
     * view until the duration elapses; stop makes any already posted run do nothing.
     */
    private class ZoomBackAnimator implements Runnable {

        protected long duration;
        protected boolean finished;
        protected float startRatio;
        protected long startTime;

        ZoomBackAnimator(){
            finished = true;
        }

        public void stop() {
            finished = true;
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            // Does nothing unless the header started taller than its resting height, so a start
            // ratio of 1 or less never animates.
            if ((zoomContent != null) && (!finished) && (startRatio > 1.0F)) {
                float progress = (float) (System.currentTimeMillis() - startTime) / (float) duration;
                ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
                if (progress > 1.0F) {
                    // Past the end, the header snaps to its resting height and refreshing is
                    // cleared, which lets pulling start again.
                    currentHeaderHeight = layoutParams.height = headerHeight;
                    headerContainer.setLayoutParams(layoutParams);
                    if(refreshDelegate != null) {
                        refreshDelegate.onHeaderResize(currentHeaderHeight, maxHeaderHeight);
                    }
                    finished = true;
                    refreshing = false;
                } else {
                    // The ratio eases from startRatio to 1 through DecelerateInterpolator(2),
                    // which is 1 - (1 - p)^4. For example, startRatio 2 at p = 0.5 gives 2 -
                    // 0.9375 = 1.0625, so a 300 px header becomes 318 px.
                    float ratio = startRatio - (startRatio - 1.0F) * smoothToTopInterpolator.getInterpolation(progress);
                    currentHeaderHeight = layoutParams.height = (int) (headerHeight * ratio);
                    headerContainer.setLayoutParams(layoutParams);
                    if(refreshDelegate != null) {
                        refreshDelegate.onHeaderResize(currentHeaderHeight, maxHeaderHeight);
                    }
                    post(this);
                }
            }
        }

        public void start(long duration) {
            if (zoomContent != null) {
                startTime = System.currentTimeMillis();
                this.duration = duration;
                // Current header height over resting height; for example, 600 over 300 gives 2.
                startRatio = (headerContainer.getHeight() / (float) headerHeight);
                finished = false;
                post(this);
            }
        }
    }


    /**
     * Ends a refresh for the caller. The flag is cleared before finishPull so that the spring-back
     * runs.
     */
    public void handleRelease() {
        this.refreshing = false;
        if(refreshDelegate != null) {
            refreshDelegate.onRefreshFinished();
        }

        finishPull();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshDelegate(RefreshDelegate delegate) {
        this.refreshDelegate = delegate;

        // delegate must not be null; its header and zoom view are handed to the base layout right
        // away.
        setHeaderContainer(refreshDelegate.getHeader());
        setZoomView(refreshDelegate.getZoomView());
    }
}//class
