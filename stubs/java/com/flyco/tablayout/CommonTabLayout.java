// Stand-in for FlycoTabLayout in its support-ViewPager form (com.flyco.tablayout), written from the app's calls:
// tabs of equal width from the app's tab entities.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final TabStrip strip;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new TabStrip(context, true);
        setBackgroundColor(Color.WHITE);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        strip.onTap = new TabStrip.OnTap() {
            @Override
            public void onTap(int position) {
                TabStrip.tapped(strip, position, listener);
            }
        };
    }

    /**
     * An empty list gives an empty row here, where FlycoTabLayout throws IllegalStateException for
     * a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        CharSequence[] titles = new CharSequence[tabEntities.size()];
        int[][] icons = new int[tabEntities.size()][];
        for (int i = 0; i < titles.length; i++) {
            CustomTabEntity e = tabEntities.get(i);
            titles[i] = e.getTabTitle();
            icons[i] = new int[]{e.getTabSelectedIcon(), e.getTabUnselectedIcon()};
        }
        strip.setTabs(titles, icons);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        strip.select(currentTab);
    }

    public int getCurrentTab() {
        return strip.current();
    }
}
