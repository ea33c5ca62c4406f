/*
 * Checks the test server's stored content through the Wa and Wo screens, with each test starting
 * screens through an AppRunner that endScreens stops afterwards. The banner and case tests tap
 * from the home tabs and read the articleId of the WaDetailsActivity that comes out on top. The
 * group-buy test has a sharer bargain, then a friend opens the share link in BrowserActivity and
 * helps. The upgrade test lowers the installed versionCode to 0, launches, and compares the
 * package handed to the installer with the one the server serves.
 */
package com.dortavel.decoration.wa;

import static com.dortavel.decoration.wa.WaTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.browser.BrowserActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.ui.UpgradeActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.wa.ui.TuanDetailsActivity;
import com.dortavel.decoration.wa.ui.WaDetailsActivity;
import com.dortavel.decoration.widget.PullZoomRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** What the replacement server keeps, shown by the Wa and Wo screens: the banner, case rows, group-buys, releases. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the older install of upgradeFromOlderInstall stays in the process's device info: it runs last
public class ServerStateTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        // Runs after each test, whether it passed or failed.
        runner.stop();
    }

    /** The home feed's banner shows the stored ad, and a tap opens the article it links. */
    @Test
    public void bannerOpensItsArticle() throws Exception {
        FragmentActivity home = startApp(runner);
        // The Wa fragment is looked up by its tab tag without switching tabs; if it is not there,
        // the getView call throws here.
        final View wa = home.getSupportFragmentManager().findFragmentByTag("哇").getView();
        final RecyclerView feed = ((PullZoomRecyclerView) wa.findViewById(R.id.rcly_wa)).getRecyclerView();
        // Both conditions are needed: the feed row shows the data has arrived, and the click
        // listener shows the banner can already open something.
        runner.runUntil(() -> rowWith(feed, "更 多 哇 活 动") != null && wa.findViewById(R.id.iv_header).hasOnClickListeners(), 20000);
        wa.findViewById(R.id.iv_header).performClick();
        Activity article = runner.runUntil(() -> runner.top() instanceof WaDetailsActivity, 20000);
        // The banner must link article 1.
        assertEquals(1, article.getIntent().getIntExtra("articleId", 0));
    }

    /** A case row shows its picture, and a tap opens its article. */
    @Test
    public void caseRowShowsPictureAndOpensArticle() throws Exception {
        FragmentActivity home = startApp(runner);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("窝");
        home.getSupportFragmentManager().executePendingTransactions();
        // Lets the runner process the tab switch before the pager is looked up.
        runner.run(300);
        final ViewPager pages = home.getSupportFragmentManager().findFragmentByTag("窝").getView().findViewById(R.id.vp_content);
        final Fragment[] cases = new Fragment[1];
        // instantiateItem returns the fragment for page 0, and it is fetched again on every poll
        // until both its view and the case row exist.
        runner.runUntil(() -> (cases[0] = (Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView() != null
                && rowWith((RecyclerView) cases[0].getView().findViewById(R.id.rcly_wo), "小户型收纳十招") != null, 20000);
        View row = rowWith((RecyclerView) cases[0].getView().findViewById(R.id.rcly_wo), "小户型收纳十招");
        // rowWith never returns null, so what this really asserts is that the picture view is part
        // of the row.
        assertNotNull("the row is laid out with its picture", row.findViewById(R.id.iv_wo_list_pic));
        row.performClick();
        Activity article = runner.runUntil(() -> runner.top() instanceof WaDetailsActivity, 20000);
        // The case row must link article 2.
        assertEquals(2, article.getIntent().getIntExtra("articleId", 0));
    }

    /** A friend opens the shared bargain link, reads the explanation and helps bargain on the sharer's entry. */
    @Test
    public void sharedGroupBuyLinkLetsFriendHelp() throws Exception {
        User sharer = register(runner);
        // The sharer bargains on group-buy 1 first, so there is an entry of the sharer's for the
        // friend to help on.
        api(sharer, "Tuan/Bargain", "TuanId=1&UserId=" + sharer.getUserId());
        String link = api(sharer, "Tuan/Detail", "TuanId=1&UserId=" + sharer.getUserId()).getString("ShareLink");
        // The friend is registered after the link is fetched; the help recorded below must carry
        // the friend's id.
        final User friend = register(runner);
        startApp(runner);
        runner.start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", link).putExtra("isFromQrcode", false), 300);
        // Waits not only for the group-buy screen to be on top but also for its bargain button to
        // show the help label.
        final Activity tuan = runner.runUntil(() -> runner.top() instanceof TuanDetailsActivity
                && "帮他砍".equals(WaArticleTest.text(runner.top(), R.id.tv_bargain)), 20000);
        ViewPager tabs = tuan.findViewById(R.id.vp_list);
        // The second page holds the explanation WebView, and the run that follows lets that page's
        // fragment be created.
        tabs.setCurrentItem(1);
        runner.run(300);
        WebView explain = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.wv_explain);
        // Robolectric's WebView does not render, so the last loaded URL is fetched directly and
        // its body is searched for the group-buy title.
        assertTrue(get(shadowOf(explain).getLastLoadedUrl()).contains("森木实木地板限时团购"));
        tuan.findViewById(R.id.tv_bargain).performClick();
        // Done when the friend list of the sharer's entry, matched as raw JSON text, holds the
        // friend's id as HelpUserId.
        runner.runUntil(() -> api(friend, "Tuan/GetFriendList", "TuanId=1&UserId=" + sharer.getUserId())
                .getJSONArray("List").toString().contains("\"HelpUserId\":" + friend.getUserId()), 20000);
    }

    /** An install older than the stored release gets the forced upgrade prompt; "update", even tapped twice, downloads the served package. */
    @Test
    public void upgradeFromOlderInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A versionCode of 0 makes this install older than the release the server stores; the
        // change is made on the shadow package manager's package info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        new com.dortavel.decoration.dao.prefs.SettingPrefs(app).recordNewVersionRun();
        runner.launch(0);
        FragmentActivity upgrade = (FragmentActivity) runner.runUntil(() -> runner.top() instanceof UpgradeActivity, 20000);
        JSONObject release = new JSONObject(get(SERVER + "/api/System/GetUpdate")).getJSONObject("Data");
        // The prompt must be forced and must carry the server's update log unchanged.
        assertTrue(upgrade.getIntent().getBooleanExtra("force", false));
        assertEquals(release.getString("UpdateLog"), upgrade.getIntent().getStringExtra("updateLog"));
        // The prompt is found by its fragment tag; a null here would fail on the next line with
        // NullPointerException.
        DialogFragment prompt = (DialogFragment) upgrade.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
        prompt.getDialog().findViewById(R.id.btn_update_action).performClick();
        prompt.getDialog().findViewById(R.id.btn_update_action).performClick(); // a second tap does not write the file twice
        // the downloaded package is handed to the system's installer
        Intent install = null;
        // Polls for up to 20 seconds in 20 ms steps, idling the main looper each time, and the
        // first activity start recorded is taken as the install.
        for (long end = System.currentTimeMillis() + 20000; install == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        // This MIME type marks the data as an Android package for the installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The server's package and the bytes behind the install intent's URI must be equal byte
        // for byte, so a partial or doubled write fails.
        assertArrayEquals(read(new URL(release.getString("DownloadUrl")).openStream()),
                read(app.getContentResolver().openInputStream(install.getData())));
    }

    /**
     * Reads the whole stream into raw bytes for comparing packages, then closes it.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
