/*
 * Robolectric tests of two circle-screen rules, each checked against the local test server. Each
 * test registers a fresh user and starts the app to its home screen, then opens the screen under
 * test directly. The first test seeds a topic with 21 replies over HTTP and checks that asking for
 * floor 21 shows page 2. The second taps follow on circle 3 and checks, after the server confirms
 * the follow, that no dialog is left showing. runner.stop after each test closes the screens.
 */
package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.ui.CommentDetailActivity;
import com.dortavel.decoration.circle.ui.CommunityHomeActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Rules the circle screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** A link to floor 21 of a topic (20 replies a page) opens page 2, where that floor is. */
    @Test
    public void floorOpensThePageThatHoldsIt() throws Exception {
        User user = register(runner);
        // The Subject is URL-encoded because it is sent raw in a query string; the new topic's id
        // comes back as Data.ReplyId and is used as the commentId below.
        int topic = api(user, "Comment/CommentPost", "ProjectId=1&Subject=" + URLEncoder.encode("楼层测试", "UTF-8")
                + "&Detail=x").getJSONObject("Data").getInt("ReplyId");
        // 21 replies at 20 a page put reply 21 alone on page 2 (20 + 1), so the topic has exactly
        // two pages.
        for (int i = 1; i <= 21; i++) api(user, "Comment/CommentReply", "CommentId=" + topic + "&Content=r" + i);
        startApp(runner);
        // pageIndex is 0, so landing on page 2 can only come from the floor extra.
        final Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("projectId", 1).putExtra("commentId", topic).putExtra("floor", 21).putExtra("pageIndex", 0), 300);
        // The "/2" suffix means the page count has loaded; the current page number is checked
        // next.
        runner.runUntil(() -> ((TextView) page.findViewById(R.id.tv_current_page)).getText().toString().endsWith("/2"), 15000);
        // Passes for any current page other than 1 out of 2.
        assertFalse("1/2".equals(((TextView) page.findViewById(R.id.tv_current_page)).getText().toString()));
    }

    /** Following a circle shows the busy indicator only while the request runs. */
    @Test
    public void followingLeavesNoBusyIndicator() throws Exception {
        User user = register(runner);
        startApp(runner);
        final Activity circle = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommunityHomeActivity.class)
                .putExtra("communityId", 3), 300);
        // Waits for the circle's title so its data is loaded before the follow button is tapped.
        runner.runUntil(() -> "装修问答".equals(((TextView) circle.findViewById(R.id.tv_title_name)).getText().toString()), 15000);
        circle.findViewById(R.id.imgv_collect).performClick();
        // Both conditions mark the request as finished: the server records the follow and the
        // screen has shown its toast.
        runner.runUntil(() -> api(user, "Community/GetCommunityInfo", "CommunityId=3").getJSONObject("Data").getBoolean("IsCollected")
                && ShadowToast.getTextOfLatestToast() != null, 15000);
        // Gives the screen 500 ms more to close its busy dialog before the check.
        runner.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever made or the latest one is hidden.
        assertFalse(dialog != null && dialog.isShowing());
    }
}
