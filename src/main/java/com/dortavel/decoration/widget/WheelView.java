/*
 * Wraps this package's own change and scroll listener types in the base wheel's listener
 * interfaces, so callers receive this subclass, not the base type, as the wheel argument. Each add
 * call registers a fresh wrapper around the given listener. Two renamed pass-throughs expose the
 * base's rebuildItems and getVisibleViews.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.decoration.widget.wheelView.OnWheelChangedListener;
import com.dortavel.decoration.widget.wheelView.OnWheelScrollListener;

import java.util.List;

/**
 * The picker wheel of {@link com.dortavel.decoration.widget.wheelView.WheelView} with this
 * package's listener types.
 */
public class WheelView extends com.dortavel.decoration.widget.wheelView.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final WheelChangedListener listener) {
        // Calls the inherited overload that takes the base interface; the wrapper forwards the old
        // and new index unchanged.
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.dortavel.decoration.widget.wheelView.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final WheelScrollListener listener) {
        // Both the start and finish callbacks are forwarded, each with this subclass as the wheel.
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.dortavel.decoration.widget.wheelView.WheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(com.dortavel.decoration.widget.wheelView.WheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }

    /** Lays the rows out around the current item now. */
    public void updateView() {
        rebuildItems();
    }

    /** The item views now shown, top to bottom. */
    public List<View> getVisibaleView() {
        return getVisibleViews();
    }
}
