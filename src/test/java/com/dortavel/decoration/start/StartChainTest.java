package com.dortavel.decoration.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TokenEntity;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.browser.BrowserActivity;
import com.dortavel.decoration.dao.groupfile.SettingsStore;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.dao.prefs.TokenPrefs;
import com.dortavel.decoration.homepage.model.TokenHolder;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.homepage.ui.KickOutActivity;
import com.dortavel.decoration.homepage.ui.LoadActivity;
import com.dortavel.decoration.homepage.ui.LoginActivity;
import com.dortavel.decoration.homepage.ui.UpgradeActivity;
import com.dortavel.decoration.homepage.ui.WelcomeActivity;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.tinker.service.TinkerApplyService;
import com.dortavel.decoration.tinker.util.TinkerManager;
import com.dortavel.decoration.utils.UserSession;
import com.netease.nimlib.sdk.StatusCode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain: Application, splash, guide, home shell and what the start triggers. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own
     * runner and no screens carry over.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion failed, so each runner is always
        // stopped.
        runner.stop();
    }

    /** The manifest's Tinker application runs the init chain; the old screens reach it too. */
    @Test
    public void applicationInitialisesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Two classes share the simple name DecorationApplication. The manifest's application is
        // the one in base.application, and the static mApp in the service package must point at
        // that same object.
        assertTrue(app instanceof com.dortavel.decoration.base.application.DecorationApplication);
        assertSame(app, DecorationApplication.mApp);
        assertNotNull(DecorationApplicationLike.sInstance);
        assertNotNull(TinkerManager.getApplicationLike());
        // A non-null result from loadAll shows that the settings database opened during
        // application start.
        assertNotNull("greenDAO is open", new SettingsStore().loadAll());
        // The upgrade test below posts a token with AppVersionCode 99, which is above this build
        // value of 1.
        assertEquals(1, DecorationApplication.versionCode);
    }

    /** The launcher fetches a token (System/GetToken), counts down and opens the guide. */
    @Test
    public void splashFetchesTokenThenOpensGuideOnFirstRun() throws Exception {
        // With 0 ms run, launch hands back the launcher activity itself, before the splash has
        // done anything.
        assertTrue(runner.launch(0) instanceof LoadActivity);
        runner.runUntil(() -> runner.top() instanceof WelcomeActivity, 20000);
        // A non-empty saved token shows that the GetToken reply arrived and was stored before the
        // guide opened.
        assertFalse(new TokenPrefs(RuntimeEnvironment.getApplication()).getTokenValue().isEmpty());
        assertFalse(new SettingPrefs(RuntimeEnvironment.getApplication()).hasNewVersion());
    }

    /** A tap on the last guide page opens home. */
    @Test
    public void guideOpensHomeFromItsLastPage() throws Exception {
        Activity welcome = runner.launch(0);
        // The activity returned by runUntil replaces the one from launch, so the pager is looked
        // up on the guide, not on the splash.
        welcome = runner.runUntil(() -> runner.top() instanceof WelcomeActivity, 20000);
        ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        // Jumps straight to the last index. For example, with 3 pages the count is 3, so it goes
        // to index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the page change settle before the tap.
        runner.run(500);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap rather than a swipe, so the
        // pager treats it as a click on the last page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        runner.runUntil(() -> runner.top() instanceof HomeActivity, 10000);
        assertTrue(welcome.isFinishing());
    }

    /** The home shell shows the five tabs; publishing needs a signed-in user; signed in, the one home is back. */
    @Test
    public void homeShowsTabsAndPublishAsksForSignIn() throws Exception {
        // Lets the splash run for 5 s before opening home directly, so the start work has already
        // happened.
        runner.launch(5000);
        Activity home = runner.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), 500);
        // Each tab's label has the id tv_home_nav_bottom. tabLabels joins them in view-tree order,
        // so five one-character labels give this string.
        assertEquals("哇窝圈聊我", tabLabels(home.getWindow().getDecorView()));
        home.findViewById(R.id.iv_home_publish).performClick();
        Activity login = runner.runUntil(() -> runner.top() instanceof LoginActivity, 10000);
        // Switches the login screen to the other sign-in mode, and the 300 ms run lets the
        // switched fields show before they are filled.
        login.findViewById(R.id.tv_login_switch).performClick();
        runner.run(300);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("小装");
        ((EditText) login.findViewById(R.id.et_login_code)).setText("123456");
        login.findViewById(R.id.tv_login_login).performClick();
        // Waits on the session state, not on a screen, because the result of signing in is checked
        // against the home that was already open.
        runner.runUntil(() -> UserSession.isLoggedIn(), 15000);
        // run returns the top activity, so getting the same home instance back means the sign-in
        // did not start a new HomeActivity.
        assertSame("no second home opens on top of the first", home, runner.run(500));
    }

    /** A token that says this version is outdated opens the upgrade prompt from home. */
    @Test
    public void outdatedVersionOpensUpgradePrompt() throws Exception {
        runner.launch(5000);
        // Version 99 is above the build's 1, and the lowest allowed version of 1 still covers the
        // build, so the prompt should be optional.
        TokenEntity token = new TokenEntity();
        token.AppVersionCode = 99;
        token.AppVersionName = "9.9";
        token.LowerestVersionCode = 1;
        // The event is posted sticky before home starts, so home receives it when it subscribes.
        EventBus.getDefault().postSticky(new TokenHolder(token));
        runner.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), 300);
        Activity upgrade = runner.runUntil(() -> runner.top() instanceof UpgradeActivity, 10000);
        assertEquals(99, upgrade.getIntent().getIntExtra("versionCode", 0));
        // The default of true means this passes only if the extra is present and set to false.
        assertFalse(upgrade.getIntent().getBooleanExtra("force", true));
    }

    /** The IM account logged in elsewhere: the kick-out notice opens and the session ends. */
    @Test
    public void kickOutOpensNotice() throws Exception {
        // The observer sees a signed-in status before the kick-out, in the order a real session
        // would report them.
        DecorationApplicationLike.sInstance.getStatusObserver().onEvent(StatusCode.LOGINED);
        DecorationApplicationLike.sInstance.getStatusObserver().onEvent(StatusCode.KICKOUT);
        Activity notice = runner.runUntil(() -> runner.top() instanceof KickOutActivity, 10000);
        assertTrue(((TextView) notice.findViewById(R.id.tv_message)).getText().length() > 0);
    }

    /** A decoration://urlAction link that starts the app opens its page in the browser. */
    @Test
    public void deepLinkOpensItsPage() throws Exception {
        // Recording a run of this version makes the start skip the guide and go on past the
        // splash.
        new SettingPrefs(RuntimeEnvironment.getApplication()).recordNewVersionRun(); // not the first run: no guide
        String page = "http://127.0.0.1:18080/files/update.html";
        // Starting the link with 0 ms lets the runner drive every step, from the launch through to
        // the browser.
        runner.start(new Intent(Intent.ACTION_VIEW, Uri.parse("decoration://urlAction?url=" + page)), 0);
        Activity browser = runner.runUntil(() -> runner.top() instanceof BrowserActivity, 20000);
        assertEquals(page, browser.getIntent().getStringExtra("url"));
    }

    /** A link that arrives while home is open opens its page, which stays once the splash's time is over. */
    @Test
    public void deepLinkWhileRunningKeepsItsPageOpen() throws Exception {
        new SettingPrefs(RuntimeEnvironment.getApplication()).recordNewVersionRun(); // not the first run: no guide
        runner.launch(0);
        runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
        String page = "http://127.0.0.1:18080/share/any-page";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("decoration://urlAction?url=" + page));
        // These flags make the link reach the running task the way the system delivers it.
        link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT); // as Android brings the task back
        runner.start(link, 0);
        Activity browser = runner.runUntil(() -> runner.top() instanceof BrowserActivity, 10000);
        assertEquals(page, browser.getIntent().getStringExtra("url"));
        // Checks that the WebView really loaded the URL, not only that the intent carried it.
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.wv_browser)).getLastLoadedUrl());
        // 5 s runs past the splash's countdown. The browser must still be on top, not be replaced
        // by a screen the splash opens afterwards.
        assertSame("the page stays after the splash's countdown", browser, runner.run(5000));
    }

    /** The start asks for the hot-fix patch and unpacks the HTML templates. */
    @Test
    public void startChecksPatchAndUnpacksTemplates() throws Exception {
        runner.launch(0);
        // startedServices holds class names, so the test waits for the patch service to be
        // started.
        runner.runUntil(() -> runner.startedServices.contains(TinkerApplyService.class.getName()), 20000);
        // Templates are expected in the subfolder "0" of the app's private CSS directory.
        File templates = new File(RuntimeEnvironment.getApplication().getDir("CSS", 0), "0");
        assertTrue(templates.list().length > 0);
        // The stored template version after unpacking must be 24.
        assertEquals(24, new SettingPrefs(RuntimeEnvironment.getApplication()).getHtmlVersion());
    }

    /**
     * Walks the view tree depth first. A view with the tab-label id returns its text and is not
     * searched further, and any other group joins its children's results. A leaf with another id
     * gives "".
     */
    private static String tabLabels(View view) {
        if (view.getId() == R.id.tv_home_nav_bottom) return ((TextView) view).getText().toString();
        String labels = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) labels += tabLabels(((ViewGroup) view).getChildAt(i));
        }
        return labels;
    }
}
