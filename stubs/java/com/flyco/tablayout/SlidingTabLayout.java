// Stand-in for FlycoTabLayout in its support-ViewPager form (com.flyco.tablayout), written from the app's calls:
// a scrolling row of tabs titled by the ViewPager's pages, kept in step with the pager both ways.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private ViewPager pager;
    private OnTabSelectListener listener;

    private final ViewPager.SimpleOnPageChangeListener follow = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            strip.select(position);
            View tab = strip.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setBackgroundColor(Color.WHITE);
        strip = new TabStrip(context, false);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        strip.onTap = new TabStrip.OnTap() {
            @Override
            public void onTap(int position) {
                boolean changed = position != strip.current();
                TabStrip.tapped(strip, position, listener);
                if (changed && pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        };
    }

    /** tabs titled by the pager adapter's page titles */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(follow);
        }
        pager = viewPager;
        // A pager without an adapter gives no tabs here, where FlycoTabLayout throws
        // IllegalStateException for a null pager or adapter.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Titles are read only in this call; this stub has no notifyDataSetChanged to read them
        // again after the adapter changes.
        CharSequence[] titles = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            CharSequence t = adapter.getPageTitle(i);
            titles[i] = t == null ? "" : t;
        }
        strip.setTabs(titles, null);
        strip.select(count == 0 ? 0 : viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(follow);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        strip.select(currentTab);
        if (pager != null) {
            pager.setCurrentItem(currentTab);
        }
    }

    public int getCurrentTab() {
        return strip.current();
    }
}
