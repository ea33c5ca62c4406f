/*
 * Writes a topic in a circle and checks that the server and the circle's list both have it. It
 * also opens a topic page and praises it, checking the toast and the server's praise flag. Both
 * tests register a user, start the app and open their screens by Intent; topicOf builds the Posts
 * that the writing screen is given.
 */
package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.circle.ui.CommentDetailActivity;
import com.dortavel.decoration.circle.ui.CommunityHomeActivity;
import com.dortavel.decoration.circle.ui.PostCommentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Writing, reading and praising circle topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    /**
     * One runner per test instance; it is stopped after each test.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** A written topic is sent by PostService and shows in its circle. */
    @Test
    public void postTopicAndSeeItInCircle() throws Exception {
        User user = register(runner);
        startApp(runner);
        // what the post-type picker does for "topic" (its pulsing animation never settles under Robolectric)
        final Activity write = runner.start(PostCommentActivity.createIntent(RuntimeEnvironment.getApplication(), topicOf(user, 2, "翠湖小区")), 300);
        // nanoTime % 10000 adds a suffix from 0 to 9999, so a title from an earlier run is
        // unlikely to match. For example, nanoTime 123456789 gives the suffix 6789.
        final String title = "阳台改造" + System.nanoTime() % 10000;
        ((EditText) write.findViewById(R.id.et_title)).setText(title);
        ((EditText) write.findViewById(R.id.et_content)).setText("封阳台用断桥铝");
        // Gives the text fields a moment to settle before the send button is tapped.
        runner.run(200);
        write.findViewById(R.id.tv_action).performClick();
        // Polls the circle's subject list on the server until the new title is there, and only
        // then opens the circle screen.
        runner.runUntil(() -> api(user, "Community/GetCommunitySubjectList", "CommunityId=2&Start=0")
                .getJSONObject("Data").getJSONArray("List").toString().contains(title), 15000);
        final Activity circle = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommunityHomeActivity.class)
                .putExtra("communityId", 2), 300);
        runner.runUntil(() -> circle.findViewById(R.id.rv_list) != null
                && rowWith((RecyclerView) circle.findViewById(R.id.rv_list), title) != null, 15000);
    }

    /**
     * A Posts for a new topic in the given circle: CommentId 0, and the user's id stored as a
     * string.
     */
    static Posts topicOf(User user, int projectId, String projectName) {
        Posts posts = new Posts();
        posts.setProjectId(projectId);
        posts.setProjectName(projectName);
        posts.setCommentId(0);
        posts.setUserId(String.valueOf(user.getUserId()));
        return posts;
    }

    /** The topic page loads and the user praises the topic. */
    @Test
    public void readAndPraiseTopic() throws Exception {
        User user = register(runner);
        startApp(runner);
        // The topic's subject names its circle.
        final Activity page = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("projectId", 1).putExtra("commentId", 2).putExtra("pageIndex", 1), 300);
        // The page indicator 1/1 shows that the topic page has loaded before praise is tapped.
        runner.runUntil(() -> "1/1".equals(((TextView) page.findViewById(R.id.tv_current_page)).getText().toString()), 15000);
        page.findViewById(R.id.tv_praise).performClick();
        runner.runUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The boolean is turned into 1 or 0, so a failure reports the number.
        assertEquals(1, api(user, "Comment/GetCommentRelation", "CommentId=2").getJSONObject("Data").getBoolean("IsPraise") ? 1 : 0);
    }
}
