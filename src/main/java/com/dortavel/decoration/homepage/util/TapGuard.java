/*
 * Public entry point that routes a view's taps to a TapListener by installing a TapTouchListener
 * on it.
 */
package com.dortavel.decoration.homepage.util;

import android.view.View;

public final class TapGuard {

    public interface TapListener {
        void onSingleTap();

        boolean onDoubleTap(View view);
    }

    public static void attach(View view, TapListener listener) {
        // A null view is ignored; otherwise any existing touch listener on the view is replaced.
        if (view != null) {
            view.setOnTouchListener(new TapTouchListener(view, listener));
        }
    }

}
