/*
 * Adds an elastic pull to a ScrollView by moving its first child with translationY rather than
 * scrolling. Touches track startY from the down. While the view is at its top and the finger drags
 * down, the child follows and the ScrollView does not get the event. On release the child animates
 * back, and the listener is told if the pull went far enough.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that gives when pulled down at its top: the content follows the finger at half
 * speed and springs back on release; a pull past {@code turnDistance} tells the OnTurnListener.
 */
public class PullScrollView extends ScrollView {

    public interface OnTurnListener {
        void onTurn();
    }

    private OnTurnListener turnListener;
    private final int turnDistance;
    /**
     * -1 means there is no start yet; the first move then takes its own position as the start.
     */
    private float startY = -1;
    private float pulled;

    public PullScrollView(Context context) {
        this(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80dp: at density 2 this is a 160px offset, which takes 320px of finger travel at half
        // speed.
        turnDistance = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setOnTurnListener(OnTurnListener listener) {
        turnListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) startY = ev.getY();
                float dy = ev.getY() - startY;
                // Returning true while pulling keeps the ScrollView from also scrolling the same
                // motion.
                if (content != null && getScrollY() == 0 && dy > 0) {
                    pulled = dy / 2f;
                    content.setTranslationY(pulled);
                    return true;
                }
                if (content != null && pulled > 0) {
                    pulled = 0;
                    content.setTranslationY(0);
                }
                break;
            // Up, cancel and any other action, including a second finger going down, end the pull;
            // the distance is checked before pulled is reset.
            default:
                startY = -1;
                if (content != null && pulled > 0) {
                    boolean turn = pulled > turnDistance;
                    pulled = 0;
                    content.animate().translationY(0).setDuration(200).start();
                    if (turn && turnListener != null) turnListener.onTurn();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
