/*
 * Helpers shared by the Wa tests. register signs up a fresh user through the app's own API
 * classes, reading the SMS code from the test server's debug box, and stores that user as the
 * current one; startApp then launches the app and waits for the home screen. api and get read
 * replies straight from the server over HTTP, while rowWith and shows search laid-out view trees
 * for text. API callbacks write into one-element arrays that runUntil polls, so register waits on
 * the runner for each reply.
 */
package com.dortavel.decoration.wa;

import android.support.v4.app.FragmentActivity;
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
final class WaTestSupport {
    /**
     * Base URL of the test server; every direct HTTP call and the debug SMS lookup go here.
     */
    static final String SERVER = "http://127.0.0.1:18080";

    private WaTestSupport() {
    }

    /** Registers a new user (code from the server's SMS box) and makes it the session user. */
    static User register(AppRunner runner) throws Exception {
        // nextInt returns 0 to 899999998, so the added value falls in 100000000 to 999999998 and
        // the phone is always 13 followed by nine digits, new on most runs.
        String phone = "13" + (100000000 + new Random().nextInt(899999999));
        final String[] reply = new String[1];
        // Success and error both fill the slot, so either one ends the wait.
        SystemApi.sendValidCode(phone, 1, callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        // The validation code is read back from the server's debug SMS box for that phone.
        String code = new JSONObject(get(SERVER + "/debug/sms?phone=" + phone)).getString("Code");
        // Cleared so the next wait sees the register reply rather than the code reply.
        reply[0] = null;
        // The user name is w followed by nanoTime modulo 100000000 in base 36, at most six
        // characters; for example, 12345678 gives w7clzi.
        UserApi.register("w" + Long.toString(System.nanoTime() % 100000000L, 36), phone, code, callback(reply));
        runner.runUntil(() -> reply[0] != null, 15000);
        // Gson maps the reply's Data object to RegisterEntity, which toUser turns into the app's
        // User.
        User user = RegisterEntity.toUser(new Gson().fromJson(new JSONObject(reply[0]).getJSONObject("Data").toString(), RegisterEntity.class));
        // Making this the current user lets later screens run signed in.
        new UserStore().replaceCurrent(user);
        return user;
    }

    /** Starts the app from its launcher as a returning user (guide seen) and waits for home. */
    static FragmentActivity startApp(AppRunner runner) throws Exception {
        // Records this version as already run, so the launch goes past the first-run screens the
        // way it does for a returning user.
        new SettingPrefs(RuntimeEnvironment.getApplication()).recordNewVersionRun();
        runner.launch(0);
        // The result is the screen on top once the wait ends, and the cast relies on HomeActivity
        // being a FragmentActivity.
        return (FragmentActivity) runner.runUntil(() -> runner.top() instanceof HomeActivity, 20000);
    }

    /** The Data of /api/path?query, asked as the given user. */
    static JSONObject api(User user, String path, String query) throws Exception {
        // SessionId is URL-encoded, but the query is appended exactly as given, so callers encode
        // its values themselves; an empty query adds nothing, and a reply without a Data object
        // gives null.
        return new JSONObject(get(SERVER + "/api/" + path + "?SessionId=" + URLEncoder.encode(user.getSessionId(), "UTF-8")
                + (query.isEmpty() ? "" : "&" + query))).optJSONObject("Data");
    }

    /** The row of the list that shows text, or null (the list is laid out first, as on screen). */
    static View rowWith(RecyclerView list, String text) {
        // The list is measured exactly at 480 by 4000 px and laid out, so it binds as many rows as
        // fit in that height; rows below that height are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Only the children attached after this layout are checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Searches depth first and is true once any TextView's text contains the given text; an empty
     * text therefore matches the first TextView found, and a null view gives false.
     */
    static boolean shows(View view, String text) {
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
                // The error is turned into a JSON string so the waiting loop still ends.
                reply[0] = "{\"error\":\"" + e + "\"}";
            }
        };
    }

    /**
     * A blocking GET; for status 400 and above the body comes from the error stream, so callers
     * still get the server's reply.
     */
    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns 0 or -1, then decodes the collected bytes as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
