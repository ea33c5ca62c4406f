/*
 * Drives an XRecyclerView under Robolectric with a plain adapter of tall rows and a listener that
 * only counts its calls, to check when load-more and refresh fire. setUp puts the list in a real
 * activity and lays it out at 480×800. layout() is called by hand after each change because no
 * frame runs on its own. scrollToEnd moves to the last item and then reports an idle scroll state,
 * which is when the list decides whether to load more.
 */
package com.dortavel.common;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Load-more of the list most screens page with: once per end reached, never after "no more". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRecyclerViewTest {

    private XRecyclerView list;
    private int loads;
    private int refreshes;
    /**
     * Forty rows of at least 100 px overflow the 800 px viewport, so the first idle state is not
     * at the end.
     */
    private int count = 40;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setMinHeight(100);
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void scrollToEnd() {
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        layout();
        // Called directly, so the end check runs without a real fling.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadsMoreOncePerEndAndNotAfterNoMore() {
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("not at the end yet", 0, loads);

        scrollToEnd();
        // This second end is reached while the first load is still open (no loadMoreComplete yet),
        // so the count must stay at one.
        scrollToEnd();
        assertEquals("one load while the first runs", 1, loads);

        // The data grows and the adapter is told before the load is completed; the new end is then
        // row 59 of 60, and reaching it triggers the second load.
        count += 20;
        list.getAdapter().notifyDataSetChanged();
        list.loadMoreComplete();
        scrollToEnd();
        assertEquals(2, loads);

        list.loadMoreComplete();
        list.setNoMore(true);
        scrollToEnd();
        assertEquals("no more pages", 2, loads);

        // In this sequence only refreshComplete comes between setNoMore(true) and the next load,
        // so it is what opens loading again.
        list.refreshComplete();
        scrollToEnd();
        assertEquals("a refresh opens loading again", 3, loads);
    }

    /** A pull past the header after an earlier refresh completed refreshes again. */
    @Test
    public void everyPullRefreshes() {
        for (int i = 0; i < 2; i++) {
            // A drag from y=100 to y=500 moves 400 px down between DOWN and UP, far enough to pull
            // past the header.
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0));
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500, 0));
            // Completing and laying out again after each pull resets the header, so the second
            // pull counts as a new refresh.
            list.refreshComplete();
            layout();
        }
        assertEquals(2, refreshes);
    }
}
