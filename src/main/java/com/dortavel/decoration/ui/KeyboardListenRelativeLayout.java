/*
 * Reports the soft keyboard as showing or hiding by comparing the layout's new height with its old
 * one on each size change. The window must resize its content for the keyboard, or the height
 * never changes and nothing is reported.
 */
package com.dortavel.decoration.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells when the soft keyboard shows (-3) or hides (-2): the layout shrinks or grows again.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    /**
     * One listener only; setting another replaces it.
     */
    private IOnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (old height 0) and changes of width alone.
        if (listener == null || oldh == 0 || h == oldh) return;
        // Any drop in height counts as SHOW, whatever caused it. For example, 1800 to 1000 reports
        // -3, and back to 1800 reports -2.
        listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
