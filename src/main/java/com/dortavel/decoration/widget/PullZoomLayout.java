/*
 * Abstract LinearLayout that turns a downward drag into a zoom offset for views that subclasses
 * supply. onInterceptTouchEvent watches DOWN and MOVE while canPull allows it. Once a vertical
 * move passes the touch slop, it sets dragging and intercepts, so later events reach onTouchEvent.
 * That path passes each move's offset to applyZoomOffset and, on release, calls resetHeader and
 * finishPull. A PullZoomListener can follow the start, each move and the release.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可自动回弹缩放的base layout.
 */
public abstract class PullZoomLayout<T extends View> extends LinearLayout {

    public interface PullZoomListener{

        void onPullStart();

        void onPullMove(float offset);

        void onPullRelease(float offset);
    }

    protected ViewGroup headerContainer;

    // 当前手指触点y.
    private float lastY;
    // 当前手指触点x.
    private float lastX;

    // 初始Y坐标
    private float initialY;
    private float initialX;

    private PullZoomListener pullListener;

    // 是否当前拖拽.
    private boolean dragging;
    // 是否正在缩放.
    private boolean zooming;
    // 拖拽有效触点.
    private int touchSlop;
    // 是否可缩放.
    private boolean zoomEnabled;

    // 可缩放的主视图
    protected T zoomView;
    // 被缩放的内容视图
    protected View zoomContent;


    public PullZoomLayout(Context context) {
        this(context, null);
    }

    public PullZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        //init status
        zoomEnabled = true;
        dragging = false;
        zooming = false;

        // createZoomView runs inside this constructor, before any subclass field initializers, so
        // subclass fields still hold their defaults when it is called.
        zoomView = createZoomView(context, attrs);
        addView(zoomView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        if(!zoomEnabled) return false;

        // Once dragging, every further MOVE is intercepted and goes to onTouchEvent.
        if(ev.getAction() == MotionEvent.ACTION_MOVE && dragging){
            return true;
        }
        checkIntercept(ev);
        // Intercepts from the MOVE on which detectPull sets dragging; a DOWN seen while canPull is
        // true never intercepts, because recordDown clears the flag.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!zoomEnabled) return false;
        if (event.getEdgeFlags() != 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
            // 从边缘开始的手势不处理
            return false;
        }
        return handleTouch(event);
    }

    private boolean handleTouch(MotionEvent event){
        int action = event.getAction();
        // Events other than UP, CANCEL and MOVE, and any event while not dragging, are left
        // unhandled.
        switch (action){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(dragging){
                    return handleRelease();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(dragging){
                    return handleMove(event);
                }
                break;
        }
        return false;
    }

    // 拖拽中，按Y轴位移计算缩放偏移量
    private boolean handleMove(MotionEvent event) {
        zooming = true;

        lastY = event.getY();
        lastX = event.getX();
        // The offset is half the distance below the down point, rounded, and is never positive: a
        // finger 100 px below initialY gives -50, and a finger above it gives 0.
        float scale = Math.min(initialY - lastY, 0) / 2f;
        scale = Math.round(scale);
        
        applyZoomOffset(scale);
        if (pullListener != null) pullListener.onPullMove(scale);
        return true;
    }

    private boolean handleRelease() {
        dragging = false;
        // zooming is set only by handleMove, so an UP with no handled move skips the reset and the
        // callbacks but still consumes the event.
        if (zooming) {
            zooming = false;
            resetHeader();

            finishPull();

            if (pullListener != null) {
                // Computed from the last move's position, so it equals the final value passed to
                // onPullMove.
                float scale = Math.min(initialY - lastY, 0) / 2f;
                scale = Math.round(scale);
                pullListener.onPullRelease(scale);
            }
        }

        return true;
    }

    private void checkIntercept(MotionEvent e){
        switch (e.getAction()){
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                // canPull is consulted on every DOWN and MOVE, so pulling can be allowed or
                // blocked per event.
                if(canPull()){
                    detectPull(e);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if(canPull()){
                    recordDown(e);
                }
                break;
        }
    }

    private void recordDown(MotionEvent event) {
        // Both points start at the down position; initialY stays the origin for every offset in
        // this gesture.
        lastY = initialY = event.getY();
        lastX = initialX = event.getX();
        dragging = false;
    }

    //检测是否拉动(根据Y轴移动距离和X轴移动距离进行判断)
    private void detectPull(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        float yDiff = currentY - lastY;
        float xDiff = currentX - lastX;
        // A pull needs a downward move larger than touchSlop that also exceeds the sideways move:
        // with a slop of 16, 20 px down and 5 px sideways starts it, and 10 px down does not.
        if (yDiff > touchSlop && yDiff > Math.abs(xDiff)) {
            lastY = currentY;
            lastX = currentX;
            if(pullListener != null) pullListener.onPullStart();
            dragging = true;
        }
    }

    public void setOnPullZoomListener(PullZoomListener listener) {
        pullListener = listener;
    }

    public void setIsZoomEnable(boolean enable) {
        zoomEnabled = enable;
    }

    /**
     * Stored for subclasses; the touch handling here does not read zoomContent or headerContainer.
     */
    public void setZoomView(View view) {
        this.zoomContent = view;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    /**
     * 是否可以开始拉动
     */
    protected abstract boolean canPull();

    /**
     * 创建缩放拉伸view类
     */
    protected abstract T createZoomView(Context context, AttributeSet attrs);

    /**
     * 执行缩放偏移量
     */
    protected abstract void applyZoomOffset(float offset);

    /**
     * Called on release after a zoom, resetHeader before finishPull, and both before
     * onPullRelease.
     */
    protected abstract void resetHeader();

    protected abstract void finishPull();
}
