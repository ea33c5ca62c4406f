package com.dortavel.decoration.widget.wheelView;

/** Told when the wheel starts and stops moving. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
