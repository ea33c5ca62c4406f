/*
 * Shared helpers for the user tests, all tied to the test server at SERVER. register drives the
 * app's own SystemApi and UserApi calls, reads the SMS code from the server's debug endpoint, and
 * stores the result as the current user, while api and get read state back by plain HTTP outside
 * the app. waitFor is the one way tests wait, pumping the main looper so that callbacks posted
 * from io threads run. rowWith and laidOut force a fixed-size layout so that RecyclerView rows
 * exist to be searched.
 */
package com.dortavel.decoration.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.RegisterEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.network.ApiCallback;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.Callable;

/** Signs a fresh user up through the app's own calls and reads results back from the server. */
final class UserTestSupport {
    static final String SERVER = "http://127.0.0.1:18080";

    private UserTestSupport() {
    }

    /** Runs the main looper until the condition holds: replies arrive from io threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The budget is 15 seconds; each round idles the looper, checks, then sleeps 20 ms, so
        // there are at most about 750 polls.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // Exceptions and failed assertions thrown inside the condition count as not yet,
                // so a condition may touch views that do not exist yet.
                if (condition.call()) return;
            } catch (Exception | AssertionError e) {
                // not there yet
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Registers a user (code from the server's SMS box) and makes it the session user. */
    static User register(String name) throws Exception {
        // nextInt(899999999) gives 0 to 899999998, so the suffix runs from 100000000 to 999999998
        // and the phone always has 11 digits starting with 13; for example, 0 gives 13100000000.
        final String phone = "13" + (100000000 + new Random().nextInt(899999999));
        // A one-slot array lets the anonymous callback write the reply; null means no reply yet,
        // and an error also fills it, so the wait ends either way.
        final String[] reply = new String[1];
        SystemApi.sendValidCode(phone, 1, callback(reply));
        waitFor(() -> reply[0] != null);
        // The code can only be read after sendValidCode has replied, which the wait above ensures.
        String code = new JSONObject(get(SERVER + "/debug/sms?phone=" + phone)).getString("Code");
        // Cleared so the next wait sees only the register reply.
        reply[0] = null;
        UserApi.register(name, phone, code, callback(reply));
        waitFor(() -> reply[0] != null);
        // If registering failed, the reply holds the error JSON, which has no Data, and
        // getJSONObject throws here.
        RegisterEntity entity = new Gson().fromJson(new JSONObject(reply[0]).getJSONObject("Data").toString(), RegisterEntity.class);
        User user = RegisterEntity.toUser(entity);
        new UserStore().replaceCurrent(user);
        return user;
    }

    static String uniqueName() {
        // This is nanoTime modulo 10^8 written in base 36 after a u; for example, 12345678 becomes
        // u7clzi.
        return "u" + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Data of /api/path?query as the given session's user. */
    static JSONObject api(User user, String path, String query) throws Exception {
        // Only the session id is URL-encoded; query is appended as given, so callers must pass it
        // already encoded.
        JSONObject reply = new JSONObject(get(SERVER + "/api/" + path + "?SessionId="
                + URLEncoder.encode(user.getSessionId(), "UTF-8") + (query.isEmpty() ? "" : "&" + query)));
        // optJSONObject yields null when Data is missing or is not an object, and a caller's
        // getBoolean would then throw NullPointerException.
        return reply.optJSONObject("Data");
    }

    /** The row of the list that shows text (the list is laid out first, as a screen would be). */
    static View rowWith(RecyclerView list, String text) {
        // Only the children currently placed are searched, so a row lying beyond the 4000-pixel
        // height is not found.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // Throwing rather than returning null means that, inside waitFor, a missing row just
        // counts as not yet.
        throw new AssertionError("no row shows " + text);
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Measuring exactly at 480 by 4000 and laying out creates and places the rows now instead
        // of waiting for a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static boolean shows(View view, String text) {
        // The whole text must match; a TextView holding the text inside a longer string does not
        // count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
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
                // An error becomes a JSON text carrying the exception, so a wait on the reply ends
                // instead of timing out.
                reply[0] = "{\"error\":\"" + e + "\"}";
            }
        };
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Codes of 400 and above read the error stream, so an error body comes back as text rather
        // than as an exception.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // With a 4096-byte buffer, read returns at least one byte or -1, so the > 0 test stops
        // only at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
