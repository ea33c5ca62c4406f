/*
 * Robolectric tests of the Wa tab's feed, its check-in, and its section list screens against the
 * test server. Each test starts the app through WaTestSupport, opens the fragment or screen, and
 * polls with runUntil until a row with a known title appears. rowWith lays each list out and
 * searches it, so rows count only once they are bound on screen.
 */
package com.dortavel.decoration.wa;

import static com.dortavel.decoration.wa.WaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.wa.ui.DailyBreakListActivity;
import com.dortavel.decoration.wa.ui.WaActivity;
import com.dortavel.decoration.widget.PullZoomRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Wa tab and its section screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WaHomeTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** The home feed lists hot points, cases, group-buys and activities; the user checks in. */
    @Test
    public void homeFeedAndCheckIn() throws Exception {
        User user = register(runner);
        FragmentActivity home = startApp(runner);
        // The tab's fragment is found by the tag it was added under, the tab label.
        final Fragment wa = home.getSupportFragmentManager().findFragmentByTag("哇");
        // The list sits inside a zoomable wrapper, and getRecyclerView reaches the list itself.
        final RecyclerView feed = ((PullZoomRecyclerView) wa.getView().findViewById(R.id.rcly_wa)).getRecyclerView();
        // Waits on the row of the last section, then checks for an activity title in the same
        // feed.
        runner.runUntil(() -> rowWith(feed, "更 多 哇 活 动") != null, 15000);
        assertTrue(rowWith(feed, "周末装修讲堂") != null);
        wa.getView().findViewById(R.id.iv_home_page_sign).performClick();
        runner.runUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // Check-in is confirmed on the server's user home, not only by the toast.
        assertTrue(api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).getBoolean("IsCheckIn"));
    }

    /** Today's hot points, as a list. */
    @Test
    public void dailyHotPoints() throws Exception {
        startApp(runner);
        Activity list = runner.start(new Intent(RuntimeEnvironment.getApplication(), DailyBreakListActivity.class), 300);
        final RecyclerView rows = list.findViewById(R.id.rcly_hot_style);
        runner.runUntil(() -> rowWith(rows, "智能马桶秒杀") != null, 15000);
        assertTrue(rowWith(rows, "90平北欧三居改造") != null);
    }

    /** The model room / group-buy / activity tabs each list their section. */
    @Test
    public void sectionTabs() throws Exception {
        startApp(runner);
        // type 0 opens the host on its first tab.
        final Activity host = runner.start(new Intent(RuntimeEnvironment.getApplication(), WaActivity.class).putExtra("type", 0), 300);
        final ViewPager pages = host.findViewById(R.id.vp_list);
        runner.runUntil(() -> shows(pages, "90平北欧三居改造"), 15000);
        // Changing the page has the pager build that page's fragment; the wait then lasts until
        // its list has loaded.
        pages.setCurrentItem(1);
        runner.runUntil(() -> shows(pages, "实木地板团购"), 15000);
        pages.setCurrentItem(2);
        runner.runUntil(() -> shows(pages, "周末装修讲堂"), 15000);
        assertEquals(2, pages.getCurrentItem());
    }

    /** Whether the list of the page on show has a row with text. */
    private static boolean shows(ViewPager pages, String text) {
        // instantiateItem returns the fragment the adapter holds for the page on show; its view
        // stays null until created, which counts as no row yet.
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        return page.getView() != null && rowWith((RecyclerView) page.getView().findViewById(R.id.rcly_list), text) != null;
    }
}
