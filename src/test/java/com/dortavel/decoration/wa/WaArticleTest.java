/*
 * Robolectric tests that drive the article and model-room screens against the local test server.
 * Each test registers a user or just starts the app through WaTestSupport, opens a screen with an
 * Intent through the shared AppRunner, taps views, and polls with runUntil until the screen or a
 * toast shows the result. Where it matters, the server's own record is read back through api, so a
 * test checks both what the screen shows and what the server stored. The runner is stopped after
 * each test, so screens one test leaves open do not carry into the next.
 */
package com.dortavel.decoration.wa;

import static com.dortavel.decoration.wa.WaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.widget.refreshWebView.PullToRefreshWebView;
import com.dortavel.decoration.wa.ui.ModelRoomApplyActivity;
import com.dortavel.decoration.wa.ui.ModelRoomApplySuccessActivity;
import com.dortavel.decoration.wa.ui.ReportActivity;
import com.dortavel.decoration.wa.ui.WaDetailsActivity;
import com.dortavel.decoration.wa.adapter.WaCommentImageAdapter;
import com.dortavel.decoration.wa.ui.YeWenReplyActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reading, replying to and reporting an article; applying for a model room. */
@RunWith(RobolectricTestRunner.class)
public class WaArticleTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own runner and its
     * own stack of screens.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        // Runs even when a test fails midway, so every screen the runner started is ended.
        runner.stop();
    }

    /** The article page loads its page count and the user praises the article. */
    @Test
    public void readAndPraiseArticle() throws Exception {
        User user = register(runner);
        startApp(runner);
        // The count is read from the server before the tap, so the test holds whatever earlier
        // runs left on article 3; for example, 4 before must give 5 both on screen and on the
        // server.
        int before = api(user, "Wa/GetWaDetail", "ArticleId=3").getInt("PraiseNum");
        final Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), WaDetailsActivity.class)
                .putExtra("articleId", 3).putExtra("floor", 0).putExtra("ReplyId", 0).putExtra("pageIndex", 1), 300);
        // The page indicator is waited on before praise is tapped, so the tap lands on a loaded
        // article.
        runner.runUntil(() -> "1/1".equals(text(page, R.id.tv_current_page)), 15000);
        page.findViewById(R.id.tv_praise).performClick();
        runner.runUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The praise label carries the new count as its text.
        assertEquals(String.valueOf(before + 1), text(page, R.id.tv_praise));
        assertEquals(before + 1, api(user, "Wa/GetWaDetail", "ArticleId=3").getInt("PraiseNum"));
    }

    /** An article opened at floor 21 shows page 2, where that floor is (20 floors a page). */
    @Test
    public void openAtFloorShowsItsPage() throws Exception {
        User user = register(runner);
        // Twenty-one replies by this user give the article at least 21 floors, enough for a second
        // page at 20 floors a page.
        for (int i = 0; i < 21; i++) {
            api(user, "Wa/Reply", "ArticleId=1&CommentId=0&Content=floor" + i);
        }
        startApp(runner);
        final Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), WaDetailsActivity.class)
                .putExtra("articleId", 1).putExtra("floor", 21).putExtra("ReplyId", 0).putExtra("pageIndex", 1), 300);
        // Waits until the total reads 2, then checks separately that the page shown is the second
        // one.
        runner.runUntil(() -> text(page, R.id.tv_current_page).endsWith("/2"), 15000);
        assertEquals("2/2", text(page, R.id.tv_current_page));
    }

    /** A reply typed on the reply screen is sent by PostService and shows on the article. */
    @Test
    public void replyToArticle() throws Exception {
        User user = register(runner);
        startApp(runner);
        // The reply target is comment 2 of type 10, with no project, written as this user;
        // createIntent carries it to the reply screen, and the reply is then looked for on article
        // 2.
        Posts post = new Posts();
        post.setCommentId(2);
        post.setProjectId(0);
        post.setUserId(String.valueOf(user.getUserId()));
        post.setType(10);
        final Activity reply = runner.start(YeWenReplyActivity.createIntent(RuntimeEnvironment.getApplication(), post), 300);
        ((EditText) reply.findViewById(R.id.et_content)).setText("收纳很实用");
        reply.findViewById(R.id.tv_action).performClick();
        // Success is judged from the server's comment list for article 2, not from the screen,
        // which closes itself after sending.
        runner.runUntil(() -> api(user, "Wa/GetWaDetail", "ArticleId=2").getJSONArray("CommentList").toString().contains("收纳很实用"), 15000);
        assertTrue(reply.isFinishing());
    }

    /** A picker result with no list keeps the picked image, which the user can then remove. */
    @Test
    public void removeImageAfterEmptyPick() throws Exception {
        User user = register(runner);
        startApp(runner);
        Posts post = new Posts();
        post.setUserId(String.valueOf(user.getUserId()));
        post.setType(8);
        final YeWenReplyActivity reply = (YeWenReplyActivity) runner.start(YeWenReplyActivity.createIntent(RuntimeEnvironment.getApplication(), post), 300);
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/kitchen.jpg");
        // The picked list is wrapped in an ArrayList, a list that can be changed, unlike the one
        // singletonList returns.
        reply.onSelectSuccess(new java.util.ArrayList<>(java.util.Collections.singletonList(media)));
        // A null result must leave the one image already picked in place.
        reply.onSelectSuccess(null);
        GridView grid = reply.findViewById(R.id.gv_images);
        // The adapter builds the row view for position 0 directly, so no layout pass of the grid
        // is needed before its delete button is tapped.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgbtn_delete).performClick();
        // One image picked and one removed leaves none.
        assertEquals(0, ((WaCommentImageAdapter) grid.getAdapter()).getImages().size());
    }

    /** From an article's share sheet the user reports it, ticking a reason that the report carries. */
    @Test
    public void reportArticle() throws Exception {
        register(runner);
        startApp(runner);
        final Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), WaDetailsActivity.class)
                .putExtra("articleId", 3).putExtra("floor", 0).putExtra("ReplyId", 0).putExtra("pageIndex", 1), 300);
        runner.runUntil(() -> "1/1".equals(text(page, R.id.tv_current_page)), 15000);
        // the article page finishes loading (Robolectric's WebView reports no load of its own)
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.wv_detail)).getRefreshableView();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The share button is only tapped once it is enabled, after the finished-load call above.
        runner.runUntil(() -> page.findViewById(R.id.tv_share).isEnabled(), 15000);
        page.findViewById(R.id.tv_share).performClick();
        // run returns the screen on top afterwards, here the share sheet.
        final Activity sheet = runner.run(300);
        GridView items = (GridView) sheet.findViewById(R.id.gv_share);
        int report = 0;
        while (!shows(items.getChildAt(report), "举报")) report++;
        // The index serves as both the position and the id of the clicked item.
        items.performItemClick(items.getChildAt(report), report, report);
        final Activity form = runner.run(300);
        assertTrue(form instanceof ReportActivity);
        // The tap goes to the row rather than the box, and must still tick the ad reason.
        form.findViewById(R.id.llyt_report_ad).performClick();
        CheckBox reason = (CheckBox) form.findViewById(R.id.cb_report_ad);
        // A ticked box with a non-empty label is the reason the report carries.
        assertTrue(reason.isChecked() && reason.getText().length() > 0);
        form.findViewById(R.id.tv_action).performClick();
        // The form finishes once the report has been answered, so the latest toast at that point
        // is the report's reply.
        runner.runUntil(form::isFinishing, 15000);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    /** The two-page application is sent; the recommended group is shown and its "join" asks to join. */
    @Test
    public void applyForModelRoom() throws Exception {
        register(runner);
        startApp(runner);
        final FragmentActivity apply = (FragmentActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), ModelRoomApplyActivity.class), 300);
        // Agreeing moves the pager on to the form page.
        apply.findViewById(R.id.tv_agree).performClick();
        runner.run(300);
        // View id names paired with their values, resolved by name through getIdentifier; the
        // group name checked afterwards is the project value followed by a suffix.
        String[][] form = {{"et_user_name", "王先生"}, {"et_mobile", "13900000000"}, {"et_weixin", "wang_123"},
                {"et_area", "90"}, {"et_project", "阳光花园"}, {"et_budget", "10万"}};
        for (String[] field : form) {
            ((EditText) apply.findViewById(apply.getResources().getIdentifier(field[0], "id", apply.getPackageName()))).setText(field[1]);
        }
        apply.findViewById(R.id.tv_submit).performClick();
        // A one-slot array, because the lambda can only assign into an effectively final holder;
        // each poll stores the current top screen in it.
        final Activity[] success = new Activity[1];
        runner.runUntil(() -> (success[0] = runner.top()) instanceof ModelRoomApplySuccessActivity, 15000);
        assertEquals("阳光花园业主群", text(success[0], R.id.tv_group_name));
        assertEquals("加入", text(success[0], R.id.tv_group_action));
        success[0].findViewById(R.id.tv_group_action).performClick();
        // Tapping join opens the group verification screen.
        assertTrue(runner.run(300) instanceof com.dortavel.decoration.group.ui.GroupVertifyActivity);
    }

    /** A vertical swipe over the first page of the application leaves that page in place. */
    @Test
    public void applicationPagesDoNotSwipe() throws Exception {
        // No user is registered, since the swipe does not depend on one.
        startApp(runner);
        FragmentActivity apply = (FragmentActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), ModelRoomApplyActivity.class), 300);
        ViewPager pages = apply.findViewById(R.id.vp_model_room_apply);
        View agree = apply.findViewById(R.id.tv_agree);
        int[] pager = new int[2], button = new int[2];
        pages.getLocationInWindow(pager);
        agree.getLocationInWindow(button);
        // dispatchTouchEvent takes coordinates relative to the pager, so this is the centre of the
        // agree button offset by the pager's position; for example, a button at x 100 that is 200
        // wide, in a pager at x 40, gives x = 160.
        float x = button[0] - pager[0] + agree.getWidth() / 2f, y = button[1] - pager[1] + agree.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The gesture starts on the agree button, inside the first page.
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each 40 px higher than the last, so the finger travels 400 px
        // straight up with no sideways distance.
        for (int i = 1; i <= 10; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        // The finger lifts at 220 ms, 400 px above the start, where the last move left it.
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
        runner.run(300);
        // Both the page index and the horizontal scroll stay at 0, so the pager neither changed
        // page nor moved part of the way.
        assertEquals(0, pages.getCurrentItem());
        assertEquals(0, pages.getScrollX());
    }

    /**
     * Shared with the other test classes through a static import; the id must name a TextView
     * present on the screen, or the cast or the call fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
