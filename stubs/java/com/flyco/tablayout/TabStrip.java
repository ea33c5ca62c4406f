// Stand-in for FlycoTabLayout in its support-ViewPager form (com.flyco.tablayout): the row of tabs both layouts
// draw: a title (and icon) per tab, the current one coloured and underlined; a tap selects or reselects.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

class TabStrip extends LinearLayout {
    /**
     * The colours are fixed here; FlycoTabLayout takes its text and indicator colours from its tl_
     * XML attributes, which neither layout here reads.
     */
    static final int SELECTED = 0xFFFF6A00, UNSELECTED = 0xFF666666;
    interface OnTap {
        void onTap(int position);
    }

    private final Paint indicator = new Paint();
    private final boolean equalWidths;
    private int current;
    private int[][] icons = new int[0][];
    OnTap onTap;

    TabStrip(Context context, boolean equalWidths) {
        super(context);
        this.equalWidths = equalWidths;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(SELECTED);
    }

    /** icons: per tab {selected, unselected} drawable ids (0 = none), or null */
    void setTabs(CharSequence[] titles, int[][] icons) {
        removeAllViews();
        this.icons = icons == null ? new int[titles.length][2] : icons;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, pad, pad, pad);
            tab.setCompoundDrawablePadding(pad / 3);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTap != null) {
                        onTap.onTap(position);
                    }
                }
            });
            addView(tab, equalWidths ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(Math.max(0, Math.min(current, titles.length - 1)));
    }

    int current() {
        return current;
    }

    void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : UNSELECTED);
            int icon = i < icons.length ? icons[i][i == position ? 0 : 1] : 0;
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    /** what a tap on a tab means: reselect, or select and tell the listener */
    static void tapped(TabStrip strip, int position, OnTabSelectListener listener) {
        if (position == strip.current()) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
        } else {
            strip.select(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(current);
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicator);
        }
    }
}
