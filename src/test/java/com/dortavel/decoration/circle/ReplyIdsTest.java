package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.ui.CommentDetailActivity;
import com.dortavel.decoration.circle.ui.CommunityHomeActivity;
import com.dortavel.decoration.circle.ui.PostCommentActivity;
import com.dortavel.decoration.circle.ui.YeWenPublishActivity;
import com.dortavel.decoration.circle.ui.YeWenPublishLocationActivity;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.search.ui.TagFilterActivity;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.wa.ui.WaDetailsActivity;
import com.dortavel.decoration.group.model.PlaceInfo;
import com.dortavel.decoration.group.ui.GroupEditInfoOrCreateActivity;
import com.dortavel.decoration.group.ui.GroupPositionSearchActivity;
import com.dortavel.decoration.team.ui.TeamListActivity;
import com.dortavel.decoration.user.ui.MeInfoActivity;
import com.luck.picture.lib.ui.PictureImageGridActivity;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replies as the server hands them back (their ids, their pictures); circles; what the album, the crop screen and the place search hand to the app. */
@RunWith(RobolectricTestRunner.class)
public class ReplyIdsTest {
    /**
     * One runner per test instance; JUnit makes a fresh instance for each test, so every test gets
     * its own runner, and endScreens stops it.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** Floor 2 of a topic is quoted with a picture from the album; the page shows the picture. */
    @Test
    public void quoteWithPictureOnTheTopic() throws Exception {
        // A second user writes the topic and its floors, so the reply checked later is the only
        // one written by the user who is logged in.
        User other = register(runner);
        // The topic's id is the ReplyId in the response's Data object; the detail screen is then
        // opened with that id as commentId.
        int topic = api(other, "Comment/CommentPost", "ProjectId=1&Subject=" + enc("厨房吊柜多高") + "&Detail=" + enc("求建议"))
                .getJSONObject("Data").getInt("ReplyId");
        // Two replies are posted in order, so the second text becomes floor 2, the floor the quote
        // link below asks for.
        for (String text : new String[]{"一楼看法", "二楼说七十厘米"}) {
            api(other, "Comment/CommentReply", "CommentId=" + topic + "&Content=" + enc(text));
        }
        User user = register(runner);
        startApp(runner);
        // The fake gallery must be registered before the album opens, or the album has no picture
        // to offer.
        gallery();
        Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("projectId", 1).putExtra("commentId", topic).putExtra("pageIndex", 1), 300);
        WebView web = page(page);
        String quote = find(shadowOf(web).getLastLoadDataWithBaseURL().data, "android://quote\\?floor=\\d+&(amp;)?index=2").replace("&amp;", "&");
        // Hands the link to the WebView client just as a tap in the page would; true means the app
        // handled it itself, and the next wait expects that to open the comment writer.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, quote));
        Activity write = runner.runUntil(() -> runner.top() instanceof PostCommentActivity, 20000);
        write.findViewById(R.id.llyt_pic).performClick();
        Activity album = runner.runUntil(() -> runner.top() instanceof PictureImageGridActivity, 20000);
        GridView grid = (GridView) find(album.getWindow().getDecorView(), GridView.class, null);
        // Position 1 is used because position 0 of the grid is the camera cell.
        grid.performItemClick(null, 1, 0);   // the first picture (the camera comes first)
        // The button is matched by its exact text, which counts the chosen pictures, so the single
        // pick must be the only selection.
        find(album.getWindow().getDecorView(), Button.class, "完成(1/9)").performClick();
        runner.runUntil(() -> runner.top() == write, 20000);
        ((EditText) write.findViewById(R.id.et_content)).setText("同意七十");
        write.findViewById(R.id.tv_action).performClick();
        // A one-element array lets the lambda below store the reply it found, since a lambda can
        // only use effectively final locals.
        final JSONObject[] mine = new JSONObject[1];
        // Polls the server until the user's reply shows up. The assignment inside the condition
        // keeps the match, so it does not have to be looked up again.
        runner.runUntil(() -> (mine[0] = replyOf(user, topic, "同意七十")) != null, 20000);
        assertEquals("二楼说七十厘米", mine[0].getString("QuoteDetail"));
        // The reply's Detail carries the uploaded picture's URL from the test server's files path.
        // That is also why replyOf matches on the start of Detail and not on the whole text.
        String picture = find(mine[0].getString("Detail"), "http://127.0.0.1:18080/files/[^\"]+");
        // Reopens the detail screen with its first Intent, so the page is built fresh and includes
        // the new reply.
        String html = shadowOf(page(runner.start(page.getIntent(), 300))).getLastLoadDataWithBaseURL().data;
        // The picture must show as a data-original attribute in the page. The next check makes
        // sure no raw [img markup from the stored Detail is left over.
        assertTrue(html.contains("data-original=\"" + picture + "\""));
        assertFalse(html.contains("[img"));
    }

    /** The praise of an article's floor 2 lands on that reply. */
    @Test
    public void praiseArticleFloor() throws Exception {
        User other = register(runner);
        for (String text : new String[]{"瓷砖一楼", "瓷砖二楼"}) {
            api(other, "Wa/Reply", "ArticleId=3&CommentId=0&Content=" + enc(text));
        }
        User user = register(runner);
        startApp(runner);
        // floor 0, ReplyId 0 and pageIndex 1 open the article at its first page.
        Activity article = runner.start(new Intent(RuntimeEnvironment.getApplication(), WaDetailsActivity.class)
                .putExtra("articleId", 3).putExtra("floor", 0).putExtra("ReplyId", 0).putExtra("pageIndex", 1), 300);
        WebView web = page(article);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // the page script's praise link for the reply that shows "瓷砖二楼" (its replyId attribute)
        Matcher praise = Pattern.compile("replyId=\"(\\d+)\"(?:(?!replyId=).)*?瓷砖二楼|瓷砖二楼(?:(?!replyId=).)*?replyId=\"(\\d+)\"", Pattern.DOTALL).matcher(html);
        assertTrue(praise.find());
        // Only the alternative that matched fills its group; the other group stays null.
        String id = praise.group(1) != null ? praise.group(1) : praise.group(2);
        // floorIndex=2 matches the second reply's floor, the one whose id was just read.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "android://praise?reply=" + id + "&isPraise=0&ishot=0&floorIndex=2"));
        // Polls the article detail as the user sees it. The regex uses [^}]*, so IsPraise true
        // must come after that Detail inside the same reply object, not in a later reply.
        runner.runUntil(() -> api(user, "Wa/GetWaDetail", "ArticleId=3").getJSONObject("Data").getJSONArray("CommentList").toString()
                .matches(".*\"Detail\":\"瓷砖二楼\"[^}]*\"IsPraise\":true.*"), 20000);
    }

    /** Following a circle says so. */
    @Test
    public void followCircleToast() throws Exception {
        User user = register(runner);
        startApp(runner);
        Activity circle = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommunityHomeActivity.class)
                .putExtra("communityId", 2), 300);
        // The title text shows that the circle's data has loaded, and only then does the follow
        // button get tapped.
        runner.runUntil(() -> "翠湖小区".equals(((TextView) circle.findViewById(R.id.tv_title_name)).getText().toString()), 20000);
        circle.findViewById(R.id.btn_bottom_collect).performClick();
        // The toast is polled and not read once, because it appears only after the follow request
        // returns.
        runner.runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /** A topic's tag lists the circles of that tag, with their descriptions, above its topics. */
    @Test
    public void tagListsItsCircles() throws Exception {
        register(runner);
        startApp(runner);
        // The detail screen only serves as the place where the page script's tag link is handled.
        WebView web = page(runner.start(new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("projectId", 1).putExtra("commentId", 1).putExtra("pageIndex", 1), 300));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "android://checktag?tagid=1&TagName=晒家&TagType=1"));
        Activity tags = runner.runUntil(() -> runner.top() instanceof TagFilterActivity, 20000);
        ViewPager pages = tags.findViewById(R.id.viewpager);
        // Asks the pager's adapter for page 0's fragment to get its view. The variable is final so
        // the lambda below can read it.
        final View first = ((android.support.v4.app.Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        // The topic row shows that the tag's data has arrived. Only after that is the circle row
        // looked for, and its description checked.
        runner.runUntil(() -> rowWith((RecyclerView) first.findViewById(R.id.rv_tag_data), "晒晒我家的客厅") != null, 20000);
        View circle = rowWith((RecyclerView) first.findViewById(R.id.rv_tag_data), "装修问答");
        assertNotNull(circle);
        assertEquals("装修疑问来这里", ((TextView) circle.findViewById(R.id.tv_description)).getText().toString());
    }

    /** The question's place is picked from the places near where the phone is. */
    @Test
    public void questionPlacePicked() throws Exception {
        register(runner);
        startApp(runner);
        // Sets a last known GPS position, the phone position this test supplies for the place
        // search.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity ask = runner.start(YeWenPublishActivity.createIntent(RuntimeEnvironment.getApplication(), new Posts(), "", 0), 300);
        ask.findViewById(R.id.llyt_location).performClick();
        Activity places = runner.runUntil(() -> runner.top() instanceof YeWenPublishLocationActivity, 20000);
        RecyclerView list = (RecyclerView) places.findViewById(R.id.lv_location_list);
        runner.runUntil(() -> rowWith(list, "阳光花园二期") != null, 20000);
        // The same place search must not list the far place. The message explains the failure.
        assertTrue("a place of another city is not near", rowWith(list, "西湖花园") == null);
        rowWith(list, "阳光花园二期").performClick();
        // Gives the click time to set the place screen's result before the test reads it.
        runner.run(200);
        // Robolectric does not pass results back by itself, so the place screen's result code and
        // Intent are fed to the question screen for the request it started.
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent,
                shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("阳光花园二期", ((TextView) ask.findViewById(R.id.tv_location)).getText().toString());
    }

    /** The user's new face is picked from the album and cropped; the server keeps it. */
    @Test
    public void albumFaceUploaded() throws Exception {
        final User user = register(runner);
        // The face from before the change; the last line polls until the server returns a
        // different one.
        final String before = api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).getJSONObject("Data").getString("UserFace");
        gallery();
        Activity home = startApp(runner);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The list is taken from the activity only once it exists and, after the layout helper
        // runs, holds the edit icon, so the click below has a view to hit.
        final RecyclerView me = (RecyclerView) runner.runUntil(() -> home.findViewById(R.id.rv_fm_list) != null
                && layout((RecyclerView) home.findViewById(R.id.rv_fm_list)).findViewById(R.id.iv_imh_edit) != null, 15000).findViewById(R.id.rv_fm_list);
        me.findViewById(R.id.iv_imh_edit).performClick();
        final Activity info = runner.runUntil(() -> runner.top() instanceof MeInfoActivity, 20000);
        // The info list fills in from the server, so the row is waited for before it is tapped.
        runner.runUntil(() -> rowWith((RecyclerView) info.findViewById(R.id.rv_ami_info), "头像") != null, 20000);
        rowWith((RecyclerView) info.findViewById(R.id.rv_ami_info), "头像").performClick();
        // The face row's tap is expected to open the photo dialog; pickAndCrop then goes through
        // the album and the crop screen.
        pickAndCrop();
        runner.runUntil(() -> !before.equals(api(user, "USER/GetUserHome", "UserId=" + user.getUserId()).getJSONObject("Data").getString("UserFace")), 20000);
    }

    /** A new group's cover comes from the album through the crop screen, its place from the places nearby. */
    @Test
    public void groupCoverAndPlace() throws Exception {
        register(runner);
        gallery();
        startApp(runner);
        Activity teams = runner.start(new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class), 300);
        teams.findViewById(R.id.iv_create_group).performClick();
        final Activity edit = runner.runUntil(() -> runner.top() instanceof GroupEditInfoOrCreateActivity, 20000);
        edit.findViewById(R.id.iv_group_picture).performClick();
        pickAndCrop();
        // The cover counts as set only when the edit screen is back on top and its picture view
        // has a drawable.
        runner.runUntil(() -> runner.top() == edit && ((ImageView) edit.findViewById(R.id.iv_group_picture)).getDrawable() != null, 20000);

        edit.findViewById(R.id.ll_edit_group_loaction).performClick();
        final Activity search = runner.runUntil(() -> runner.top() instanceof GroupPositionSearchActivity, 20000);
        // Waits for the nearby place list to contain the wanted row, then takes the list for the
        // check and the tap.
        final RecyclerView places = (RecyclerView) runner.runUntil(() -> search.findViewById(R.id.rlcy_loaction) != null
                && rowWith((RecyclerView) search.findViewById(R.id.rlcy_loaction), "翠湖小区") != null, 15000).findViewById(R.id.rlcy_loaction);
        assertTrue("a place of another city is not near", rowWith(places, "西湖花园") == null);
        rowWith(places, "翠湖小区").performClick();
        runner.runUntil(() -> runner.top() == edit, 20000);
        assertEquals("翠湖小区", ((TextView) edit.findViewById(R.id.tv_edit_group_location)).getText().toString());
    }

    /** The place tapped in the places nearby is handed on with its own position. */
    @Test
    public void groupPlaceHasItsPosition() throws Exception {
        register(runner);
        startApp(runner);
        final Activity search = runner.start(new Intent(RuntimeEnvironment.getApplication(), GroupPositionSearchActivity.class), 300);
        final RecyclerView places = (RecyclerView) runner.runUntil(() -> search.findViewById(R.id.rlcy_loaction) != null
                && rowWith((RecyclerView) search.findViewById(R.id.rlcy_loaction), "翠湖小区") != null, 15000).findViewById(R.id.rlcy_loaction);
        // The subscriber is registered just around the tap. EventBus's default @Subscribe delivers
        // on the posting thread, so the place arrives before the tap returns and before the
        // subscriber is unregistered.
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        rowWith(places, "翠湖小区").performClick();
        EventBus.getDefault().unregister(picked);
        // The expected coordinates are the place's own, not the phone's. If nothing was posted,
        // place stays null and this line throws.
        assertEquals(22.5368, picked.place.getLatitude(), 1e-6);
        assertEquals(114.0712, picked.place.getLongitude(), 1e-6);
    }

    /** Stands where the group's edit screen listens for the picked place. */
    public static class Picked {
        /**
         * Set by onPicked. It stays null until an event comes in, and a later event overwrites it.
         */
        PlaceInfo place;

        /**
         * EventBus finds this method through the annotation and its PlaceInfo parameter; it must
         * be public.
         */
        @Subscribe
        public void onPicked(PlaceInfo place) {
            this.place = place;
        }
    }

    /** From the photo dialog: the album, its picture, and the crop screen's Done. */
    private void pickAndCrop() throws Exception {
        // The photo dialog is shown after the tap that opens it, so the wait checks both that it
        // exists and that it is showing.
        runner.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcp_choose_photo).performClick();
        Activity album = runner.runUntil(() -> runner.top() instanceof PictureImageGridActivity, 20000);
        ((GridView) find(album.getWindow().getDecorView(), GridView.class, null)).performItemClick(null, 1, 0);
        Activity crop = runner.runUntil(() -> runner.top() instanceof UCropActivity, 20000);
        // Here the crop screen's button text must match exactly; the album's Done button shows a
        // count instead.
        find(crop.getWindow().getDecorView(), Button.class, "完成").performClick();
    }

    /** The device's gallery (its media store) holds one picture. */
    private static void gallery() throws Exception {
        // The picture is written to the app's external files directory; the parent folder is
        // created first in case it is missing.
        final File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "album.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 120 by 90 bitmap filled with one colour is encoded as PNG, so the album and the
            // crop screen get a real image to decode.
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 120, 60));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers a provider for the media store authority, so every media store query in the
        // app returns this one picture.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The cursor has only the DATA column holding the file path. The projection,
                // selection and order are ignored, so any query gets this same single row.
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                c.addRow(new Object[]{picture.getAbsolutePath()});
                return c;
            }

            @Override
            public String getType(Uri uri) {
                // Every uri reports itself as a PNG image.
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Writes are accepted but change nothing: insert returns no uri, and delete and
                // update report zero rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The screen's page once its HTML is in. */
    private WebView page(Activity screen) throws Exception {
        // Takes the first WebView in the screen's view tree.
        final WebView web = (WebView) find(screen.getWindow().getDecorView(), WebView.class, null);
        // Waits until the screen has loaded HTML through loadDataWithBaseURL, so the callers can
        // read that HTML or send links to the page.
        runner.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 20000);
        return web;
    }

    /**
     * Returns the first reply on the topic's first page (Start=0) whose Detail starts with the
     * text, or null if there is none, so it can serve as a polling condition. The prefix match
     * copes with Detail that also carries picture markup after the text.
     */
    private static JSONObject replyOf(User user, int topic, String text) throws Exception {
        JSONArray replies = api(user, "Comment/GetCommentDetail", "CommentId=" + topic + "&Start=0").getJSONObject("Data").getJSONArray("CommentList");
        for (int i = 0; i < replies.length(); i++) {
            if (replies.getJSONObject(i).getString("Detail").startsWith(text)) return replies.getJSONObject(i);
        }
        return null;
    }

    /** The first view of the class (showing the text, when given) under view. */
    private static View find(View view, Class<?> cls, String text) {
        // Depth-first search that checks the view itself before its children. The text is compared
        // only when given, and then the view is cast to TextView, so text is only given for
        // TextView classes such as Button.
        if (cls.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        // Only ViewGroups have children. A leaf view ends the loop at once, and the search returns
        // null when no match is found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), cls, text);
            if (found != null) return found;
        }
        return null;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // A missing match fails the test with the regex as the message, so callers always get a
        // string.
        assertTrue(regex, m.find());
        return m.group();
    }

    private static String enc(String s) throws Exception {
        // Query values, including the Chinese texts, are UTF-8 percent-encoded before they go into
        // the request string.
        return URLEncoder.encode(s, "UTF-8");
    }
}
