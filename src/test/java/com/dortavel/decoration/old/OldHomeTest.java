/*
 * Drives the home screen under Robolectric in one flow. It waits for the featured list and the
 * banner, then taps the banner and checks that the browser screen loads the expected details page
 * from the server, which must answer 200. Last, it taps the tools tab and checks that the pager
 * moved to its fourth page.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old home shows the featured list (article/GetChooseList) and switches tabs; its banner (ad/GetAds) opens the ad's page. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Test
    public void featuredListAndTabs() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView featured = (ListView) activity.findViewById(R.id.lv_featured);
        // The adapter count includes header and footer views, so only a count above their sum
        // means at least one featured row came back.
        waitFor(() -> featured.getAdapter().getCount() > featured.getHeaderViewsCount() + featured.getFooterViewsCount());
        waitFor(() -> activity.findViewById(R.id.iv_adv) != null);
        activity.findViewById(R.id.iv_adv).performClick();
        BrowserActivity browser = start(BrowserActivity.class, nextStarted(activity));
        String url = shadowOf((WebView) browser.findViewById(R.id.wv_browser)).getLastLoadedUrl();
        // The expected address is resolved against WEBAPI, so the leading slash replaces any path
        // WEBAPI has and keeps only its scheme, host and port.
        assertEquals(new URL(new URL(WEBAPI), "/Factory/Details/2").toString(), url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        activity.findViewById(R.id.linear_tools_id).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerid);
        // Index 3 is the fourth page, the one the tools tab must select.
        assertEquals(3, pager.getCurrentItem());
    }
}
