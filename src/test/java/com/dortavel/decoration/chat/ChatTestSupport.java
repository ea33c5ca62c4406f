/*
 * Helpers for end-to-end tests against a server at a local address: they sign users up through the
 * app's own API classes, log a user into the session store and IM, call server endpoints over
 * HTTP, and find rows in lists. Replies arrive on other threads, so each helper that waits on a
 * callback relies on waitFor. waitFor pumps the Robolectric main looper while polling a condition.
 */
package com.dortavel.decoration.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.RegisterEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.nimim.login.ImAccountManager;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.Callable;

/** Users signed up through the app's own calls, their IM login, and looking at lists. */
public final class ChatTestSupport {
    static final String SERVER = "http://127.0.0.1:18080";

    private ChatTestSupport() {
    }

    /** Runs the main looper until the condition holds (replies come from io and IM threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds. The condition is checked after the main looper has run its
        // queued tasks, so callbacks posted there are delivered before each check.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // An exception thrown by the condition, such as a failed request or a missing
                // view, counts as false until the deadline.
                if (condition.call()) return;
            } catch (Exception e) {
                // not there yet
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static String uniqueName() {
        // The nanosecond clock modulo 10^8 gives at most six base-36 digits after the c. Names
        // differ only if the calls are apart in time.
        return "c" + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** A new user on the server (verification code from its SMS box); not made the session user. */
    public static User signUp(String name) throws Exception {
        // nextInt(899999999) gives 0 to 899999998, so the suffix is 100000000 to 999999998 and the
        // phone number always has 11 digits.
        String phone = "15" + (100000000 + new Random().nextInt(899999999));
        final String[] reply = new String[1];
        SystemApi.sendValidCode(phone, 1, callback(reply));
        waitFor(() -> reply[0] != null);
        // The verification code is read back from the server's debug SMS endpoint.
        String code = new JSONObject(get(SERVER + "/debug/sms?phone=" + phone)).getString("Code");
        reply[0] = null;
        UserApi.register(name, phone, code, callback(reply));
        waitFor(() -> reply[0] != null);
        // An error reply written by callback has no Data object, so sign-up fails here with a
        // JSONException.
        RegisterEntity entity = new Gson().fromJson(new JSONObject(reply[0]).getJSONObject("Data").toString(), RegisterEntity.class);
        return RegisterEntity.toUser(entity);
    }

    /** Makes the user the session user and logs its IM account in, as ImLoginService does. */
    public static User logIn(User user) throws Exception {
        // The session store is filled before the IM login, and the account manager is set only
        // once the status reaches LOGINED.
        new UserStore().replaceCurrent(user);
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getIMAccount(), user.getIMToken()));
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        ImAccountManager.getInstance().setAccount(user.getIMAccount());
        return user;
    }

    /** Data of /api/path?query as the given user. */
    public static JSONObject api(User user, String path, String query) throws Exception {
        JSONObject reply = new JSONObject(get(SERVER + "/api/" + path + "?SessionId="
                + URLEncoder.encode(user.getSessionId(), "UTF-8") + (query.isEmpty() ? "" : "&" + query)));
        return reply.optJSONObject("Data");
    }

    /** The row of a list (laid out first, as on a screen) that shows the text. */
    public static View rowWith(ViewGroup list, String text) {
        View row = findRow(list, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        return row;
    }

    public static View findRow(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps a row of a ListView as a finger would. */
    public static void tapRow(AbsListView list, View row) {
        // The row's adapter position and item id go to performItemClick, so the list's item-click
        // listener runs as on a tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    public static boolean shows(View view, String text) {
        // Depth-first: a TextView matches on a substring, and a ViewGroup matches if any
        // descendant does.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static ApiCallback<String> callback(final String[] reply) {
        // Both outcomes fill the holder, so waitFor also ends on a failure.
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(Throwable e) {
                reply[0] = "{\"error\":\"" + e + "\"}";
            }
        };
    }

    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Codes of 400 and above are read from the error stream, so the server's error body is
        // returned instead of an exception.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The bytes are decoded as UTF-8 only at the end, so a multi-byte character split across
        // buffers stays whole.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
