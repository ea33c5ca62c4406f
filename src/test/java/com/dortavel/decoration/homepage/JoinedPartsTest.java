/*
 * Starts the whole app from its launcher with AppRunner and checks parts first reached through it.
 * These are the start's session check, the update check, search history, WeChat sign-in and push
 * token reports. runUntil keeps the app running until a condition holds or the given milliseconds
 * pass. Where the test uses its result, that result is the top activity. Before each test the
 * saved users are deleted and the new-version run is recorded, so the launcher goes home signed
 * out. After each test the runner is stopped.
 */
package com.dortavel.decoration.homepage;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.homepage.ui.LoginActivity;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.ui.SearchActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.user.ui.SettingsActivity;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Parts that nothing started before: the start's sign-in check, update check, search history, WeChat sign-in, pushes. */
@RunWith(RobolectricTestRunner.class)
public class JoinedPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test gets its own runner.
     */
    private final AppRunner runner = new AppRunner();

    /** The guide was seen on an earlier run: the launcher leads home. */
    @Before
    public void guideSeen() {
        new UserStore().deleteAll();
        new SettingPrefs(app).recordNewVersionRun();
    }

    @After
    public void tearDown() {
        // Stops the app the test launched, whatever the outcome.
        runner.stop();
    }

    private HomeActivity launchHome() throws Exception {
        runner.launch(0);
        // Gives the launcher up to 20 s to reach HomeActivity.
        return (HomeActivity) runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
    }

    /** The server ended the saved user's session: the start's check signs the device out. */
    @Test
    public void startSignsOutAnEndedSession() throws Exception {
        User user = signUp(uniqueName());
        // The user is saved on the device as current while the server session is ended next, so
        // the saved session is stale when the app starts.
        new UserStore().replaceCurrent(user);
        api(user, "USER/Logout", "");
        runner.launch(0);
        // The test is done once the start's check has signed the device out.
        runner.runUntil(() -> !UserSession.isLoggedIn(), 20000);
    }

    /** 检查更新 in the settings (from the 我 tab) says this is the latest version. */
    @Test
    public void checkUpdateSaysLatest() throws Exception {
        HomeActivity home = launchHome();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Runs the tab switch's pending fragment transaction now, so the fragment tagged "我"
        // exists when it is looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        ViewGroup me = (ViewGroup) home.getSupportFragmentManager().findFragmentByTag("我").getView().findViewById(R.id.rv_fm_list);
        waitFor(() -> findRow(me, "设置") != null);
        // The click goes to vg_imc_item inside the row, the view that opens the settings.
        rowWith(me, "设置").findViewById(R.id.vg_imc_item).performClick();
        Activity settings = runner.runUntil(() -> runner.top() instanceof SettingsActivity, 10000);
        rowWith((ViewGroup) settings.findViewById(R.id.rv_as_info), "检查更新").performClick();
        // The update check answers with this toast on a version that is up to date.
        runner.runUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** A searched word (search from the 哇 tab, a found topic opened) is listed in the history. */
    @Test
    public void searchedWordIsListedInHistory() throws Exception {
        HomeActivity home = launchHome();
        home.findViewById(R.id.iv_home_page_search).performClick();
        Activity search = runner.runUntil(() -> runner.top() instanceof SearchActivity, 10000);
        ((EditText) search.findViewById(R.id.edt_as_search)).setText("客厅");
        // The result list may not exist yet right after typing, so it is null-checked before
        // searching its rows.
        runner.runUntil(() -> search.findViewById(R.id.rv_fst_topic_result) != null
                && findRow((ViewGroup) search.findViewById(R.id.rv_fst_topic_result), "晒晒我家的客厅") != null, 15000);
        rowWith((ViewGroup) search.findViewById(R.id.rv_fst_topic_result), "晒晒我家的客厅").performClick();
        // Opening a topic puts a new screen on top; finishing it returns to the search screen.
        runner.runUntil(() -> runner.top() != search, 10000).finish();
        search.findViewById(R.id.iv_as_clean).performClick();
        // After iv_as_clean is tapped, the history list must show the searched word 客厅.
        runner.runUntil(() -> findRow((ViewGroup) search.findViewById(R.id.rv_fshkw_history), "客厅") != null, 10000);
    }

    /** WeChat answers the sign-in from 微信 on the sign-in screen: the user is signed in. */
    @Test
    public void wechatAnswerSignsIn() throws Exception {
        // code serves as the registration code and later as WeChat's reply token, so the sign-in
        // finds the account made here; name is what the user must end up called.
        String code = "wx" + uniqueName(), name = uniqueName();
        final String[] reply = new String[1];
        // The phone is "13" plus 9 digits for a non-negative nanoTime: 100000000 + nanoTime %
        // 899999999 falls between 100000000 and 999999998, so a remainder of 5 gives 13100000005.
        UserApi.oauthsRegister(code, 1, "", name, "13" + (100000000 + System.nanoTime() % 899999999), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }
        });
        waitFor(() -> reply[0] != null);
        // WeChat must look installed before the sign-in screen, or the SDK won't open it.
        installWeChat();
        Activity login = runner.start(LoginActivity.createIntent(app, new Destination.ActivityDestination()), 300);
        GridView servers = login.findViewById(R.id.gv_login_oauth_list);
        runner.runUntil(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0, 15000);
        // Item 0 of the list is WeChat.
        servers.performItemClick(null, 0, 0);   // 微信
        Intent asked = shadowOf(app).getNextStartedActivity();
        // The tap must hand the request to WeChat's package.
        assertEquals("com.tencent.mm", asked.getComponent().getPackageName());
        // WeChat's answer, as WeChat sends it to the app's wxapi.WXEntryActivity
        Intent answer = new Intent(app, WXEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_sendauth_resp_token", code)
                .putExtra("_wxapi_sendauth_resp_state", asked.getStringExtra("_wxapi_sendauth_req_state"));
        // The reply echoes the state from WeChat's request, as WeChat's own reply would.
        runner.start(answer, 300);
        runner.runUntil(() -> UserSession.isLoggedIn(), 15000);
        // The signed-in name matches the one registered with this code.
        assertEquals(name, UserSession.getCurrentUser().getUserName());
    }

    /** WeChat on this device (the package and signature the WeChat SDK checks). */
    private void installWeChat() throws Exception {
        // The SDK's expected signature is read from its own constant by reflection, so the fake
        // package passes the SDK's check.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Registers the fake package with the package manager, so the app finds WeChat installed.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The start's Baidu bind and a Huawei token from its push service are each reported once. */
    @Test
    public void pushTokensReportedOnce() throws Exception {
        User user = signUp(uniqueName());
        new UserStore().replaceCurrent(user);
        launchHome();
        // The token arrives as bytes in "device_token", as the push registration broadcast
        // delivers it.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("device_token", "hw-token".getBytes()));
        String sid = URLEncoder.encode(user.getSessionId(), "UTF-8");
        runner.runUntil(() -> reports(sid).contains("[3,\"hw-token\"]"), 15000);
        // Running 2 s more lets any duplicate report arrive before counting.
        runner.run(2000);
        String reports = reports(sid);
        // split leaves one more piece than there are "[1," matches, so one report gives 2 pieces
        // and a count of 1, while two would give 3 and fail.
        assertEquals(reports, 1, reports.split("\\[1,").length - 1);   // the Baidu channel
        assertEquals(reports, 1, reports.split("\\[3,").length - 1);   // the Huawei token
    }

    private static String reports(String sid) throws Exception {
        // Fetches the server's debug push log for this session and returns its Reports array as
        // JSON text.
        return new JSONObject(get(SERVER_URL + "/debug/push?SessionId=" + sid)).getJSONArray("Reports").toString();
    }

    private static final String SERVER_URL = "http://127.0.0.1:18080";
}
