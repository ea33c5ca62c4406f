/*
 * Feeds a view's touch events to a gesture detector whose TapGestureListener reads the view and
 * listener back from this object.
 */
package com.dortavel.decoration.homepage.util;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

final class TapTouchListener implements View.OnTouchListener {

    /**
     * Package-private so that TapGestureListener can read them; the listener may be null and is
     * checked there.
     */
    final View view;
    final TapGuard.TapListener listener;
    private GestureDetectorCompat detector;

    TapTouchListener(View view, TapGuard.TapListener listener) {
        this.view = view;
        this.listener = listener;
        // view must be set before this line because its Context is used to build the detector.
        this.detector = new GestureDetectorCompat(this.view.getContext(), new TapGestureListener(this));
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
