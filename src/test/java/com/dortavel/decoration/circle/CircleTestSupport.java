/*
 * Shared helpers for the circle tests. register signs up a random phone number through the app's
 * own SystemApi and UserApi calls, reads the SMS code from the server's debug endpoint, and stores
 * the result as the current user. startApp must come after it. api and get talk to the local
 * server directly, and api needs the registered user's session id. layout, rowWith, shows and tap
 * search the view tree the way a user looks at and taps the screen.
 */
package com.dortavel.decoration.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.RegisterEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.start.AppRunner;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

/** Signs a user up through the app's own calls; finds rows; reads results back from the server. */
final class CircleTestSupport {
    static final String SERVER = "http://127.0.0.1:18080";

    private CircleTestSupport() {
    }

    /** Registers a new user (code from the server's SMS box) and makes it the session user. */
    static User register(AppRunner runner) throws Exception {
        // "13" plus a number from 100000000 to 999999998 gives an 11-digit phone number.
        String phone = "13" + (100000000 + new Random().nextInt(899999999));
        // A one-slot array lets the anonymous callback hand its reply to the polling lambdas.
        final String[] reply = new String[1];
        SystemApi.sendValidCode(phone, 1, callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        // The code is read from the server's debug SMS box, never from a real message.
        String code = new JSONObject(get(SERVER + "/debug/sms?phone=" + phone)).getString("Code");
        // Cleared so the second wait does not end on the code request's reply.
        reply[0] = null;
        // The name is "c" plus nanoTime mod 100000000 in base 36, at most six digits (36^5 =
        // 60466176 < 100000000 ≤ 36^6).
        UserApi.register("c" + Long.toString(System.nanoTime() % 100000000L, 36), phone, code, callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        // If register failed, the reply is the {"error":...} text with no Data, so getJSONObject
        // throws here.
        User user = RegisterEntity.toUser(new Gson().fromJson(new JSONObject(reply[0]).getJSONObject("Data").toString(), RegisterEntity.class));
        new UserStore().replaceCurrent(user);
        return user;
    }

    /** Starts the app from its launcher as a returning user (guide seen) and waits for home. */
    static Activity startApp(final AppRunner runner) throws Exception {
        new SettingPrefs(RuntimeEnvironment.getApplication()).recordNewVersionRun();
        runner.launch(0);
        return runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
    }

    /** The whole reply of /api/path?query, asked as the given user. */
    static JSONObject api(User user, String path, String query) throws Exception {
        // The session id is encoded for the URL; an empty query adds no trailing "&".
        return new JSONObject(get(SERVER + "/api/" + path + "?SessionId=" + URLEncoder.encode(user.getSessionId(), "UTF-8")
                + (query.isEmpty() ? "" : "&" + query)));
    }

    /** The list laid out as on a phone screen, so that its rows exist. */
    static RecyclerView layout(RecyclerView list) {
        // A 480 × 8000 box makes the list lay out many rows at once; rows outside it are not
        // children and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** The row of the list that shows text, or null. */
    static View rowWith(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached child rows are searched, and the first one that shows the text wins.
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the view that shows exactly this text (its first clickable ancestor, as a finger would). */
    static boolean tap(View root, String text) {
        // Matches on equal text, unlike shows, which matches on contained text.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View v = root;
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v != null && v.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first search; a match with no clickable ancestor returns false, and the
                // search goes on to later siblings.
                if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, because the search does not descend
        // into it.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static ApiCallback<String> callback(final String[] reply) {
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(Throwable e) {
                // Failures are also written as JSON text, so waits on reply[0] end instead of
                // running out of time.
                reply[0] = "{\"error\":\"" + e + "\"}";
            }
        };
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A status of 400 or more reads the error stream, so the server's error body is returned
        // rather than an exception thrown.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which stops the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
