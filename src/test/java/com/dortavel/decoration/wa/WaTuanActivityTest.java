/*
 * Robolectric tests of activity sign-up and cancel and of group-buy bargaining. Some steps go
 * through the screens and others call the server directly, after which the screen or the server's
 * record is checked. Sign-up itself is a direct GET of the apply URL with the user's SessionId.
 * confirm taps the right-hand button of the confirmation dialog after giving it time to show.
 */
package com.dortavel.decoration.wa;

import static com.dortavel.decoration.wa.WaArticleTest.text;
import static com.dortavel.decoration.wa.WaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.browser.BrowserActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.wa.ui.ActivityDetailActivity;
import com.dortavel.decoration.wa.ui.MyActivityActivity;
import com.dortavel.decoration.wa.ui.MyTuanActivity;
import com.dortavel.decoration.wa.ui.TuanDetailsActivity;
import com.dortavel.decoration.wa.widget.HelpBargainDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Activities (sign up, cancel, my activities) and group-buys (bargain, my group-buys). */
@RunWith(RobolectricTestRunner.class)
public class WaTuanActivityTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** "sign up" opens the activity's apply page; a signed-up user cancels on the details. */
    @Test
    public void activitySignUpAndCancel() throws Exception {
        User user = register(runner);
        startApp(runner);
        final Activity detail = openActivity();
        // The apply button is waited on until it is enabled, once the detail has loaded.
        runner.runUntil(() -> detail.findViewById(R.id.tv_apply).isEnabled(), 15000);
        detail.findViewById(R.id.tv_apply).performClick();
        Activity browser = runner.run(300);
        assertTrue(browser instanceof BrowserActivity);
        // The browser's url extra holds the apply page.
        String applyUrl = browser.getIntent().getStringExtra("url");
        get(applyUrl + (applyUrl.contains("?") ? "&" : "?") + "SessionId=" + java.net.URLEncoder.encode(user.getSessionId(), "UTF-8"));
        // Opening the details again makes them reload and show the user's joined state.
        final Activity again = openActivity();
        runner.runUntil(() -> text(again, R.id.tv_apply).equals(again.getString(R.string.cancel_apply)), 15000);
        again.findViewById(R.id.tv_apply).performClick();
        confirm();
        runner.runUntil(() -> "已取消报名".equals(text(again, R.id.tv_apply)), 15000);
        // After a cancel, the server reports -1 as the user's join status.
        assertEquals(-1, api(user, "Activity/GetActivityDetail", "ActivityId=2").getInt("UserJoinStatusCode"));
    }

    /** My activities list the signed-up one; cancelling it empties the list. */
    @Test
    public void myActivitiesCancel() throws Exception {
        User user = register(runner);
        startApp(runner);
        get(api(user, "Activity/GetActivityDetail", "ActivityId=2").getString("ApplyUrl") + "?SessionId=" + java.net.URLEncoder.encode(user.getSessionId(), "UTF-8"));
        final Activity mine = runner.start(new Intent(RuntimeEnvironment.getApplication(), MyActivityActivity.class), 300);
        final RecyclerView list = mine.findViewById(R.id.rcly_my_activity);
        runner.runUntil(() -> rowWith(list, "品牌建材节") != null, 15000);
        rowWith(list, "品牌建材节").findViewById(R.id.tv_apply).performClick();
        confirm();
        // The list hides once it has no rows, so its visibility shows that the cancel removed the
        // only row.
        runner.runUntil(() -> list.getVisibility() != android.view.View.VISIBLE, 15000);
        assertTrue("the progress dialog closes once the cancel is answered", !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, api(user, "Activity/GetListUserActivity", "Start=0").getJSONArray("List").length());
    }

    /** The user bargains on a group-buy, then sees "find helpers"; the page opened again counts the bargain in its friends tab. */
    @Test
    public void bargainOnGroupBuy() throws Exception {
        User user = register(runner);
        startApp(runner);
        // The UserId is the user's own, so the page shows this user's bargain state.
        final Activity tuan = runner.start(new Intent(RuntimeEnvironment.getApplication(), TuanDetailsActivity.class)
                .putExtra("TuanId", 1).putExtra("UserId", user.getUserId()), 300);
        runner.runUntil(() -> "立即砍价".equals(text(tuan, R.id.tv_bargain)), 15000);
        tuan.findViewById(R.id.tv_bargain).performClick();
        runner.runUntil(() -> "找人帮砍".equals(text(tuan, R.id.tv_bargain)), 15000);
        // The latest dialog is the one shown after bargaining, and it reports the amount cut.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tv_content)).getText().toString().startsWith("成功砍掉"));
        // The same Intent opens a fresh screen, so the tab counts are read from the server again.
        final Activity again = runner.start(tuan.getIntent(), 300);
        runner.runUntil(() -> shows(again.findViewById(R.id.stl_tab), "亲友团(1)"), 15000);
    }

    /** My group-buys list the one the user bargained on. */
    @Test
    public void myGroupBuys() throws Exception {
        User user = register(runner);
        startApp(runner);
        // The bargain is made straight on the server, and the list check below is what confirms
        // it.
        api(user, "Tuan/Bargain", "TuanId=1&UserId=" + user.getUserId());
        Activity mine = runner.start(new Intent(RuntimeEnvironment.getApplication(), MyTuanActivity.class), 300);
        final RecyclerView list = mine.findViewById(R.id.rcly_my_tuan);
        runner.runUntil(() -> rowWith(list, "实木地板团购") != null, 15000);
    }

    /** The help-bargain dialog is made on a screen and shows, its content 85% of the screen wide. */
    @Test
    public void helpBargainDialogShows() {
        // The dialog is an anonymous subclass built on a plain activity that has been set up, so
        // it has a window to show in.
        Dialog dialog = new HelpBargainDialog(Robolectric.buildActivity(Activity.class).setup().get()) { };
        dialog.show();
        assertTrue(dialog.isShowing());
        int screen = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        // The expected width is the float product cast to int, which truncates; for example, a
        // 1080 px screen gives 918.
        assertEquals((int) (screen * 0.85f), ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams().width);
    }

    private Activity openActivity() {
        return runner.start(new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activityId", 2), 300);
    }

    /** Taps the right-hand (confirm) button of the confirmation dialog. */
    private void confirm() {
        // Gives the dialog time to show before its button is looked up.
        runner.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ds_right).performClick();
    }
}
