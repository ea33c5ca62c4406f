package com.dortavel.decoration.widget.swipeback;

/** Hears a swipe-back drag of a page. */
public interface SwipeBackListener {
    /** The drag moved: percent of the width (0..1) and pixels. */
    void onScroll(float percent, int px);

    /** A finger went down on the page's left edge. */
    void onEdgeTouch();

    /** The drag ended without closing the page. */
    void onScrollCancel();
}
