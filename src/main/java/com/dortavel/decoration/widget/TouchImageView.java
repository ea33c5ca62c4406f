package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dortavel.common.widget.gestureimageview.GestureImageView;

/**
 * A zoomable picture for a full-screen viewer: while not zoomed, a fling to the left asks for the
 * next picture (right-flying listener), a fling to the right for the previous one (left-flying
 * listener); a tap asks to close the viewer.
 */
public class TouchImageView extends GestureImageView {

    public interface OnImageLeftFlyingListener {
        void onOnImageLeftFlyingListener();
    }

    public interface OnImageRightFlyingListener {
        void onOnImageRightFlyingListener();
    }

    public interface OnTouchImageViewListener {
        void onOnTouchImageViewClose();
    }

    private OnImageLeftFlyingListener leftListener;
    private OnImageRightFlyingListener rightListener;
    private OnTouchImageViewListener touchListener;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnImageLeftFlying(OnImageLeftFlyingListener listener) {
        leftListener = listener;
    }

    public void setOnImageRightFlying(OnImageRightFlyingListener listener) {
        rightListener = listener;
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchListener = listener;
    }

    /** Fits the picture into the view again. */
    public void fitImageToView() {
        resetZoom();
    }

    /** Drops any zoom. */
    public void reSetCurrentZoom() {
        resetZoom();
    }

    @Override
    protected void onSingleTap() {
        if (touchListener != null) touchListener.onOnTouchImageViewClose();
    }

    @Override
    protected void onFlingAtFit(float vx) {
        if (vx < 0 && rightListener != null) rightListener.onOnImageRightFlyingListener();
        else if (vx > 0 && leftListener != null) leftListener.onOnImageLeftFlyingListener();
    }
}
