package com.dortavel.decoration.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TokenEntity;
import com.dortavel.decoration.dao.prefs.TokenPrefs;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.chat.ChatTestSupport;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.ListSelectDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

/** Screens opened the way the program opens them (Navigator / the screen before), as a signed-up user. */
final class GroupTestSupport {
    interface Opener {
        void open(Activity from) throws Exception;
    }

    private static final List<ActivityController<?>> SHOWN = new java.util.ArrayList<>();

    private GroupTestSupport() {
    }

    /** A new user on the server, made the session user. */
    static User me() throws Exception {
        return as(ChatTestSupport.signUp(ChatTestSupport.uniqueName()));
    }

    /** Makes the user the session user of an app whose launcher has run (screens then don't restart it). */
    static User as(User user) {
        new UserStore().replaceCurrent(user);
        DecorationApplicationLike.bAppRun = true;
        return user;
    }

    /** The app's token (with the file host), as the start's TokenTask keeps it. */
    static void token() throws Exception {
        final String[] reply = new String[1];
        SystemApi.getTokenUncached(new ApiCallback() {
            @Override
            public void onNext(Object response) {
                reply[0] = (String) response;
            }
        });
        ChatTestSupport.waitFor(() -> reply[0] != null);
        JsonResponseEntity<TokenEntity, Object> entity = GsonProvider.getGson().fromJson(reply[0],
                new TypeToken<JsonResponseEntity<TokenEntity, Object>>() {}.getType());
        new TokenPrefs(RuntimeEnvironment.getApplication()).saveToken(entity.Data);
    }

    /** A phone on wifi with its storage mounted, room on it and the storage permission given. */
    static void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A group the user creates on the server (free to join); its id. */
    static int myGroup(User owner, String name) throws Exception {
        return ChatTestSupport.api(owner, "Group/CreateGroup", "GroupName=" + URLEncoder.encode(name, "UTF-8")
                + "&Intro=intro&GroupType=3&LocationName=here").getInt("GroupId");
    }

    /** A file uploaded to the group in one chunk through the server's API; its id. */
    static int groupFile(User user, int groupId, String name, byte[] body) throws Exception {
        int id = newGroupFile(user, groupId, name, body);
        chunk(user, id, 0, body, true);
        return id;
    }

    /** A group file announced to the server (CreateGroupFile), nothing of it sent yet; its id. */
    static int newGroupFile(User user, int groupId, String name, byte[] body) throws Exception {
        org.json.JSONObject info = new org.json.JSONObject().put("FileName", name).put("FileSize", body.length).put("FileMd5", md5(body));
        return ChatTestSupport.api(user, "GroupFile/CreateGroupFile", "GroupId=" + groupId + "&FilesInfo="
                + URLEncoder.encode("[" + info + "]", "UTF-8")).getJSONArray("List").getJSONObject(0).getInt("FileId");
    }

    /** Sends one chunk of a group file to the server's file host. */
    static void chunk(User user, int fileId, int offset, byte[] data, boolean end) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080"
                + "/api/GroupFile/UploadGroupFile?SessionId=" + URLEncoder.encode(user.getSessionId(), "UTF-8")).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("FileId=" + fileId + "&Offset=" + offset + "&IsEnd=" + end + "&SegmentMd5=" + md5(data)
                + "&Base64Data=" + URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(data), "UTF-8")).getBytes("UTF-8"));
        post.getResponseCode();
    }

    static String md5(byte[] body) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(body)));
    }

    /** Taps a button of the confirm dialog shown last (CommonDialog: tv_ds_left / tv_ds_right). */
    static void tapDialog(int buttonId) {
        last(CommonDialog.class).findViewById(buttonId).performClick();
    }

    /** Picks an item of the option list shown last (ListSelectDialog). */
    static void pickMenu(int index) {
        ListView items = (ListView) last(ListSelectDialog.class).findViewById(R.id.lv_parts);
        items.performItemClick(items.getChildAt(index), index, index);
    }

    private static Dialog last(Class<? extends Dialog> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return shown.get(i);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Opens the screen through the given navigation from a plain host activity. */
    static <T extends Activity> T open(Class<T> screen, Opener opener) throws Exception {
        FragmentActivity host = start(FragmentActivity.class, new Intent());
        opener.open(host);
        return next(host, screen);
    }

    /** The screen the activity started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        SHOWN.add(controller);
        return controller.setup().get();
    }

    /** Ends every screen a test opened (unregistering them), as closing the app would. */
    static void closeAll() {
        for (ActivityController<?> controller : SHOWN) {
            if (!controller.get().isDestroyed()) controller.destroy();
        }
        SHOWN.clear();
    }

    /** Runs the services the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    static void runServices() throws Exception {
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getComponent() == null) continue;  // an SDK's implicit service: not on this device
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
