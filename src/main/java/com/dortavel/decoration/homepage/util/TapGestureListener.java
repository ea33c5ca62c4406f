/*
 * Turns gesture callbacks into TapListener calls for the view held by the owning TapTouchListener.
 * Single taps are reported once confirmed. A double tap is reported only if its touch never left
 * the view's bounds and lifted inside them.
 */
package com.dortavel.decoration.homepage.util;

import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TapTouchListener touchListener;

    TapGestureListener(TapTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Filled from the view's width and height on the first double-tap event, then reused for every
     * later one.
     */
    private int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
    private boolean moved;

    @Override public boolean onDoubleTapEvent(MotionEvent e) {
        if (maxX == Integer.MIN_VALUE || maxY == Integer.MIN_VALUE) {
            maxX = touchListener.view.getWidth();
            maxY = touchListener.view.getHeight();
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Coordinates are relative to the view, so a view 100 wide accepts x from 0 to 100
        // inclusive.
        boolean inside = x >= 0 && x <= maxX && y >= 0 && y <= maxY;
        int action = MotionEventCompat.getActionMasked(e);
        if (action == MotionEvent.ACTION_MOVE) {
            if (!moved) {
                // Once set, moved stays true until the next DOWN, so leaving and then re-entering
                // the view still cancels the double tap.
                moved = !inside;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            moved = false;
        } else if (action == MotionEvent.ACTION_UP) {
            // onDoubleTap runs only on an UP that never left the bounds. If it returns false, the
            // default result is used.
            if (!moved && inside && touchListener.listener != null) {
                return touchListener.listener.onDoubleTap(touchListener.view) || super.onDoubleTapEvent(e);
            }
        }
        return super.onDoubleTapEvent(e);
    }

    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        // The listener may be null, in which case the tap is ignored.
        if (touchListener.listener != null) {
            touchListener.listener.onSingleTap();
        }
        return super.onSingleTapConfirmed(e);
    }
}
