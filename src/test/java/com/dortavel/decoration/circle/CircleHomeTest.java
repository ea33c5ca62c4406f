/*
 * Drives the whole app through AppRunner to check the circle tab of the home screen: finding a
 * circle by category, following a circle from its page, and joining a recommended circle. Each
 * test registers a user and starts the app through the support helpers, then waits on the live
 * views with runUntil and a timeout in milliseconds. The follow and the join are also checked
 * against the server through the api, and the runner is stopped after each test.
 */
package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.ui.CommunityCategoryActivity;
import com.dortavel.decoration.circle.ui.CommunityHomeActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The circle tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        // Stopping the runner ends the screens it started, so the next test begins with none open.
        runner.stop();
    }

    /** "find more circles" opens the circles by category; a tap opens that circle. */
    @Test
    public void findCircleByCategory() throws Exception {
        register(runner);
        final Activity home = startApp(runner);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The list is checked for null first because the tab's views may not exist yet right after
        // the switch. The && keeps rowWith from ever getting a null list.
        runner.runUntil(() -> home.findViewById(R.id.rclv_home_circle_list) != null
                && rowWith((RecyclerView) home.findViewById(R.id.rclv_home_circle_list), "发现更多圈子") != null, 15000);
        rowWith((RecyclerView) home.findViewById(R.id.rclv_home_circle_list), "发现更多圈子").performClick();
        final Activity categories = runner.runUntil(() -> runner.top() instanceof CommunityCategoryActivity, 10000);
        runner.runUntil(() -> categories.findViewById(R.id.rv_list) != null
                && rowWith((RecyclerView) categories.findViewById(R.id.rv_list), "翠湖小区") != null, 15000);
        rowWith((RecyclerView) categories.findViewById(R.id.rv_list), "翠湖小区").performClick();
        final Activity circle = runner.runUntil(() -> runner.top() instanceof CommunityHomeActivity, 10000);
        // The circle page is recognised by its title, which fills in once the circle's data has
        // loaded.
        runner.runUntil(() -> "翠湖小区".equals(((TextView) circle.findViewById(R.id.tv_title_name)).getText().toString()), 15000);
    }

    /** A circle's page shows its info and posts; the user follows the circle. */
    @Test
    public void circleHomeFollow() throws Exception {
        User user = register(runner);
        startApp(runner);
        // The circle page is started directly with communityId 1, which the api check below reads
        // back as CommunityId=1.
        final Activity circle = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommunityHomeActivity.class)
                .putExtra("communityId", 1), 300);
        runner.runUntil(() -> "阳光花园".equals(((TextView) circle.findViewById(R.id.tv_title_name)).getText().toString()), 15000);
        runner.runUntil(() -> circle.findViewById(R.id.rv_list) != null
                && rowWith((RecyclerView) circle.findViewById(R.id.rv_list), "晒晒我家的客厅") != null, 15000);
        circle.findViewById(R.id.btn_bottom_collect).performClick();
        // The follow is confirmed on the server: the condition holds once GetCommunityInfo for
        // circle 1 reports IsCollected.
        runner.runUntil(() -> api(user, "Community/GetCommunityInfo", "CommunityId=1").getJSONObject("Data").getBoolean("IsCollected"), 15000);
    }

    /** A new user picks a recommended circle, joins it and sees it under "my circles". */
    @Test
    public void joinRecommendedCircle() throws Exception {
        User user = register(runner);
        final Activity home = startApp(runner);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // runUntil returns the activity once the circle row is listed, and the list is taken from
        // that activity for the steps below.
        final RecyclerView list = (RecyclerView) runner.runUntil(() -> home.findViewById(R.id.rclv_home_circle_list) != null
                && rowWith((RecyclerView) home.findViewById(R.id.rclv_home_circle_list), "翠湖小区") != null, 15000)
                .findViewById(R.id.rclv_home_circle_list);
        // The action icon on the row selects the circle, and the short run lets the enter button
        // update its label.
        rowWith(list, "翠湖小区").findViewById(R.id.iv_action).performClick();
        runner.run(200);
        TextView enter = (TextView) home.findViewById(R.id.tv_circle_enter);
        assertEquals("选好了，进入圈子", enter.getText().toString());
        enter.performClick();
        // A my-circles row in the list marks that the join went through, and the joined circle
        // must be among the rows.
        runner.runUntil(() -> rowWith(list, "我的圈子") != null, 15000);
        assertNotNull(rowWith(list, "翠湖小区"));
        // The server's first followed circle must have id 2, the id the tapped circle is expected
        // to have.
        assertEquals(2, api(user, "Community/GetCommunityHome", "").getJSONObject("Data")
                .getJSONArray("AttentionList").getJSONObject(0).getInt("CommunityId"));
    }
}
