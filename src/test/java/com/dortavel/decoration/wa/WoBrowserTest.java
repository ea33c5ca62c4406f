/*
 * Robolectric tests of the Wo tab and the in-app browser. The Wo tests start the app, switch the
 * home tab host to the Wo tab, and reach each page's list through that tab fragment's ViewPager.
 * The browser tests hand URLs to the WebView's client through Robolectric's shadow and check which
 * screen opens, which headers were sent, or what data was loaded. One test drives the filter
 * screen on its own with an ActivityController instead of the runner.
 */
package com.dortavel.decoration.wa;

import static com.dortavel.decoration.wa.WaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.browser.BrowserActivity;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.homepage.ui.LoginActivity;
import com.dortavel.decoration.homepage.ui.ShareActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;
import com.dortavel.decoration.wo.ui.WoFilterActivity;
import com.dortavel.decoration.wo.ui.WoGalleryPicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The Wo tab (cases filtered by tags, the photo gallery) and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class WoBrowserTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    private FragmentActivity openWoTab() throws Exception {
        FragmentActivity home = startApp(runner);
        // What a tap on the "窝" tab does.
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("窝");
        // Carries out the tab change at once, so the Wo fragment's view exists when this method
        // returns.
        home.getSupportFragmentManager().executePendingTransactions();
        runner.run(300);
        return home;
    }

    private static RecyclerView pageList(FragmentActivity home, int page) {
        Fragment wo = home.getSupportFragmentManager().findFragmentByTag("窝");
        ViewPager pages = wo.getView().findViewById(R.id.vp_content);
        // Selecting the page lets the pager create it; its fragment's view is null until created,
        // and null is returned in that case.
        pages.setCurrentItem(page);
        Fragment shown = (Fragment) pages.getAdapter().instantiateItem(pages, page);
        return shown.getView() == null ? null : (RecyclerView) shown.getView().findViewById(R.id.rcly_wo);
    }

    /** The cases list, then filtered by a tag chosen on the filter screen. */
    @Test
    public void casesFilteredByTag() throws Exception {
        final FragmentActivity home = openWoTab();
        // Checks for null before calling rowWith, because the page may not be built yet.
        runner.runUntil(() -> pageList(home, 0) != null && rowWith(pageList(home, 0), "小户型收纳十招") != null, 15000);
        home.getSupportFragmentManager().findFragmentByTag("窝").getView().findViewById(R.id.iv_wo_filter).performClick();
        final Activity filter = runner.run(300);
        assertTrue(filter instanceof WoFilterActivity);
        final RecyclerView tags = filter.findViewById(R.id.rclv_wo_filter_select_category);
        runner.runUntil(() -> rowWith(tags, "北欧") != null, 15000);
        assertTrue("the progress dialog closes once the tags came", !ShadowDialog.getLatestDialog().isShowing());
        rowWith(tags, "北欧").performClick();
        // Confirm sets the filter screen's result and finishes it.
        filter.findViewById(R.id.tv_wo_filter_confirm).performClick();
        runner.run(300);
        // The result goes back to the Wo tab, as Android hands it to the screen that asked.
        shadowOf(home).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // With the tag applied, the first case leaves the list and the matching one shows.
        runner.runUntil(() -> rowWith(pageList(home, 0), "小户型收纳十招") == null && rowWith(pageList(home, 0), "90平北欧三居改造") != null, 15000);
    }

    /** 清空 tapped before the tag list came drops the tags chosen before. */
    @Test
    public void filterClearedBeforeTagsCame() throws Exception {
        ArrayList<WoTagViewEntity> chosen = new ArrayList<>();
        // One tag is already chosen and passed in with the intent.
        chosen.add(new WoTagViewEntity(WoTagViewEntity.TYPE_NORMAL, 5, "北欧", true));
        ActivityController<WoFilterActivity> screen = Robolectric.buildActivity(WoFilterActivity.class,
                WoFilterActivity.createIntent(RuntimeEnvironment.getApplication(), chosen, 1)).create();
        // Clear is tapped right after create, before the tag list has loaded.
        screen.get().findViewById(R.id.tv_wo_filter_clear).performClick();
        RecyclerView selected = screen.get().findViewById(R.id.rclv_wo_filter_selected);
        // The count is read right after the tap, and it must already be zero.
        int left = selected.getAdapter().getItemCount();
        // Shown, so the click's queued re-enable runs.
        screen.start().resume().visible();
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is taken through to destroy, so it ends within the test.
        screen.pause().stop().destroy();
        assertEquals(0, left);
    }

    /** The gallery's first photo opens full screen. */
    @Test
    public void galleryPhotoFullScreen() throws Exception {
        final FragmentActivity home = openWoTab();
        // The gallery page is ready once its adapter holds exactly two items.
        runner.runUntil(() -> pageList(home, 1) != null && pageList(home, 1).getAdapter().getItemCount() == 2, 15000);
        RecyclerView photos = pageList(home, 1);
        // The result is ignored; the call only lays the list out so its children exist.
        rowWith(photos, "");
        // The second laid-out child is tapped; the viewer then holds two photos and opens at index
        // 0.
        photos.getChildAt(1).performClick();
        Activity viewer = runner.run(300);
        assertTrue(viewer instanceof WoGalleryPicActivity);
        ViewPager shown = viewer.findViewById(R.id.vp_imgs);
        assertEquals(2, shown.getAdapter().getCount());
        assertEquals(0, shown.getCurrentItem());
    }

    /** The page asks for sign-in, then shares itself, through the JS bridge links. */
    @Test
    public void browserBridgeLinks() throws Exception {
        startApp(runner);
        Activity browser = runner.start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", SERVER + "/files/update.html"), 300);
        WebView page = browser.findViewById(R.id.wv_browser);
        assertEquals(SERVER + "/files/update.html", shadowOf(page).getLastLoadedUrl());
        // The client gets the yitu link as though the page had navigated to it, and the login
        // action opens sign-in.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yitu://loginaction?returnurl=" + SERVER + "/files/update.html");
        assertTrue(runner.run(300) instanceof LoginActivity);
        // Sign-in is closed, so the next screen on top comes from the share link.
        runner.top().finish();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yitu://shareaction?surl=" + SERVER + "/files/update.html&title=t&content=c&imgurl=");
        assertTrue(runner.run(300) instanceof ShareActivity);
    }

    /** A signed-in user's session goes with the app's own pages, not with another site's page. */
    @Test
    public void sessionOnlyToOwnPages() throws Exception {
        register(runner);
        startApp(runner);
        WebView page = runner.start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", "http://www.example.org/plan.html"), 300).findViewById(R.id.wv_browser);
        // A page not on the test server is loaded without an Authorization header.
        assertFalse(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("Authorization"));
        // Navigating to a page on the test server sends that header.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, SERVER + "/files/update.html");
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("Authorization"));
    }

    /** A scanned QR code holding text, not a link, shows the text as a page and stays. */
    @Test
    public void qrTextShownAsPage() throws Exception {
        Navigator.openBrowserWithQrFlag(startApp(runner), "地板保修三年", true);
        Activity browser = runner.run(300);
        assertTrue(browser instanceof BrowserActivity && !browser.isFinishing());
        WebView page = browser.findViewById(R.id.wv_browser);
        // The text is loaded as data with a base URL rather than as a URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("地板保修三年"));
        assertEquals("text/html", shadowOf(page).getLastLoadDataWithBaseURL().mimeType);
    }
}
