package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.start.AppRunner;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Helpers for the old (webapi / SOAP) screens' tests: waiting, a signed-in user, the server. */
final class OldTestSupport {
    static final String WEBAPI = "http://127.0.0.1:18080/webapi/api/";

    private OldTestSupport() {
    }

    /** Runs the main looper (its clock moving on as real time does) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                if (condition.call()) return;
            } catch (Exception e) {
                // not there yet
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static String uniqueName() {
        return "o" + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /** Registers name/password on the server (old user/Register) and makes it the app's login. */
    static UserItem signIn(String name, String password) throws Exception {
        JSONObject r = new JSONObject(post("user/Register", "userName=" + name + "&email=" + name + "@a.cn&password=" + password));
        UserItem user = new UserItem();
        user.userName = name;
        user.userId = r.getInt("userId");
        user.sessionId = r.getString("sessionId");
        user.currLogin = true;
        new LoginFetcher(DecorationApplication.mApp).saveLoginUser(user);
        return user;
    }

    /** POSTs a form body to an old webapi path (as the signed-in user when sessionId is given). */
    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(WEBAPI + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (LoginFetcher.loginItem != null && LoginFetcher.loginItem.currLogin) {
            c.setRequestProperty("Authorization", "Digest UserId=\"" + LoginFetcher.getUserId()
                    + "\",SessionId=\"" + LoginFetcher.loginItem.sessionId + "\"");
        }
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    /** The activity the given one started last (null if none). */
    static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list's header view holding id (a header is a child only once the list is laid out). */
    static View header(android.widget.ListView list, int id) {
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v.findViewById(id) != null) return v;
        }
        throw new AssertionError("no header holds the view");
    }

    /** The old start after the app's launch: the root LoadActivity (token, sync services), then the old home it opens. */
    static HomeActivity oldHome(AppRunner runner) throws Exception {
        runner.start(new Intent(RuntimeEnvironment.getApplication(), LoadActivity.class), 0);
        return (HomeActivity) runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
    }

    /** The screen of class cls, once the app has opened it on top. */
    static <T extends Activity> T next(AppRunner runner, Class<T> cls) throws Exception {
        return cls.cast(runner.runUntil(() -> cls.isInstance(runner.top()), 15000));
    }

    /** The position of the list's row (headers counted) that shows part, or -1. */
    static int at(AdapterView<?> list, String part) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), part)) return i;
        }
        return -1;
    }

    /** The row of the list (headers counted) that shows part, or null. */
    static View row(AdapterView<?> list, String part) {
        int i = at(list, part);
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    /** Taps the row that shows part. */
    static void tap(AdapterView<?> list, String part) {
        int i = at(list, part);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The home's sub-page (1 articles, 2 albums) after a tap on its tab. */
    static android.support.v4.app.Fragment homePage(HomeActivity home, int tab, int page) {
        home.findViewById(tab).performClick();
        android.support.v4.view.ViewPager pages = home.mHomeFragment.getView().findViewById(R.id.vp_home_list);
        return (android.support.v4.app.Fragment) pages.getAdapter().instantiateItem(pages, page);
    }

    /** Taps the choice showing text in a filter grid. */
    static void pick(android.widget.GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View choice = grid.getAdapter().getView(i, null, grid);
            if (shows(choice, text)) {
                choice.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /** The filter's "确定" hands the choice back to the home (as Android does) once tapped. */
    static void confirm(AppRunner runner, HomeActivity home, Activity filter) {
        filter.findViewById(R.id.nav_toolbar).performClick();
        if (!filter.isFinishing()) throw new AssertionError("the filter stays open");
        Shadows.shadowOf(home).receiveResult(filter.getIntent(), Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
        runner.run(300);
    }

    /** True when some TextView under view shows text containing part. */
    static boolean shows(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), part)) return true;
            }
        }
        return false;
    }
}
