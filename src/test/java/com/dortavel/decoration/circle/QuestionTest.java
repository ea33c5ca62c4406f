/*
 * Question tests against the local test server. They cover asking a question, closing the place
 * picker while its search is pending, praising a question and an answer, and listing who praised a
 * question. Each test registers a fresh user and starts the app to its home screen before opening
 * a screen directly. Most results are checked through the server API; the place-picker test checks
 * the screen itself, and the praise-list test checks the list's rows.
 */
package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.circle.ui.RewardAndPraiseActivity;
import com.dortavel.decoration.circle.ui.YeWenPublishActivity;
import com.dortavel.decoration.circle.ui.YeWenPublishLocationActivity;
import com.dortavel.decoration.circle.ui.YewenAnswerDetailsActivity;
import com.dortavel.decoration.circle.ui.YewenQuestionDetailsActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.start.AppRunner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Questions (业问): asking, reading, praising, and who praised. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** The user asks a question in a circle; PostService sends it. */
    @Test
    public void askQuestion() throws Exception {
        User user = register(runner);
        startApp(runner);
        // what the post-type picker does for "question" (its pulsing animation never settles under Robolectric)
        final Activity ask = runner.start(YeWenPublishActivity.createIntent(RuntimeEnvironment.getApplication(), new Posts(), "装修问答", 3), 300);
        // The nanoTime suffix makes a match with an earlier run's question of the same title less
        // likely.
        final String title = "吊顶用什么材料" + System.nanoTime() % 1000;
        ((TextView) ask.findViewById(R.id.actv_title)).setText(title);
        ((EditText) ask.findViewById(R.id.et_content)).setText("客厅想做石膏板吊顶");
        runner.run(200);
        ask.findViewById(R.id.tv_action).performClick();
        // The keyword is the first 6 of the 7 fixed characters, so it never includes the suffix,
        // and the full title must then appear in the results.
        runner.runUntil(() -> api(user, "Question/SearchQuestion", "Keyword=" + java.net.URLEncoder.encode(title.substring(0, 6), "UTF-8"))
                .getJSONObject("Data").getJSONArray("List").toString().contains(title), 15000);
        // Sending the question also closes the editor.
        assertTrue(ask.isFinishing());
    }

    /** Leaving the place picker right after typing a name (its search waits 1 s) closes it cleanly. */
    @Test
    public void leavePlacePickerWhileTyping() throws Exception {
        register(runner);
        startApp(runner);
        final Activity pick = runner.start(new Intent(RuntimeEnvironment.getApplication(), YeWenPublishLocationActivity.class), 300);
        // Opens the search field, which must happen before typing.
        pick.findViewById(R.id.llyt_tv_search).performClick();
        ((EditText) pick.findViewById(R.id.et_search)).setText("翠湖");
        // Finishing inside the 1 s delay leaves the search pending; the 1500 ms run lets that
        // delay pass after the screen is gone.
        pick.finish();
        runner.run(1500);
        assertTrue(pick.isDestroyed());
    }

    /** The question page loads its answers and the "useful to me" button praises the question. */
    @Test
    public void praiseQuestion() throws Exception {
        User user = register(runner);
        startApp(runner);
        final Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), YewenQuestionDetailsActivity.class)
                .putExtra("QuestionId", 1).putExtra("ProjectId", 3), 300);
        // The answer count in the title marks the page as loaded, so the tap below is not lost.
        runner.runUntil(() -> ((TextView) page.findViewById(R.id.tv_title)).getText().toString().endsWith("个回答"), 15000);
        page.findViewById(R.id.llyt_yewen_bottom_bar_agree).performClick();
        // org.json writes no spaces, so the praiser shows up as the text "UserId": followed by the
        // id.
        runner.runUntil(() -> praisers(user).toString().contains("\"UserId\":" + user.getUserId()), 15000);
    }

    /** One answer's page loads and the user agrees with the answer. */
    @Test
    public void praiseAnswer() throws Exception {
        User user = register(runner);
        startApp(runner);
        final Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), YewenAnswerDetailsActivity.class)
                .putExtra("AnswerId", 1).putExtra("ProjectId", 3), 300);
        // "回复(" with a count means the answer has loaded before the agree bar is tapped.
        runner.runUntil(() -> ((TextView) page.findViewById(R.id.tv_yewen_bottom_bar_reply)).getText().toString().startsWith("回复("), 15000);
        page.findViewById(R.id.llyt_yewen_bottom_bar_agree).performClick();
        runner.runUntil(() -> api(user, "Question/GetAnswerExtention", "AnswerId=1").getJSONObject("Data").getBoolean("IsPraise"), 15000);
    }

    /** The list of who praised a question shows the user who praised it. */
    @Test
    public void seeWhoPraised() throws Exception {
        User user = register(runner);
        // Praised through the API before the app starts, so the list has an entry to show.
        api(user, "Question/PraiseQuestion", "QuestionId=1&IsCancel=false");
        startApp(runner);
        Activity list = runner.start(new Intent(RuntimeEnvironment.getApplication(), RewardAndPraiseActivity.class)
                .putExtra("type", 1).putExtra("id", 1).putExtra("count", 1), 300);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.lv_list);
        // Rows arrive asynchronously, so the user's name is polled for through rowWith.
        runner.runUntil(() -> rowWith(rows, user.getUserName()) != null, 15000);
    }

    /**
     * The first page (Start=0) of question 1's praisers, read straight from the server.
     */
    private static JSONArray praisers(User user) throws Exception {
        return api(user, "Question/GetQuestionPraiseUserList", "QuestionId=1&Start=0").getJSONObject("Data").getJSONArray("List");
    }
}
