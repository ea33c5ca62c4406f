/*
 * Hooks a GestureDetector into a ViewPager's touch stream so that the given action runs on the
 * last page, either on a confirmed single tap or on a fling that is mostly horizontal and leftward
 * by at least the touch slop.
 */
package com.dortavel.decoration.homepage.util;

import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class PagerSwipeHelper {

    // Runs the action when the last page is tapped or flung further to the left.
    public static void attachEdgeSwipe(ViewPager pager, final Runnable action) {
        // The touch slop is the minimum leftward travel, in pixels, for a fling to count.
        int slop = ViewConfiguration.get(pager.getContext()).getScaledTouchSlop();
        final GestureDetector.SimpleOnGestureListener sgl = new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                // The last page has index count - 1; with an empty adapter this is -1, so it never
                // matches.
                if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                    action.run();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float offX = e2.getX() - e1.getX();
                float offY = e2.getY() - e1.getY();
                boolean slided;
                // Passing example: slop 24, offX -30, offY 10 runs the action. Failing example:
                // offX -30, offY 40 is more vertical than horizontal, so it does not.
                if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1
                        && Math.abs(offX) > Math.abs(offY) && offX <= -slop) {
                    action.run();
                    slided = true;
                } else {
                    slided = false;
                }
                // True tells the detector that the fling was handled.
                return slided;
            }
        };
        final GestureDetector detector = new GestureDetector(pager.getContext(), sgl);
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When this returns true, the pager's own onTouchEvent is skipped for that event.
                return detector.onTouchEvent(event);
            }
        });
    }

}
