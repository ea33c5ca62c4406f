/*
 * Opens the team list directly as a fresh session user and walks from a team that has sub-teams to
 * their list. From there it opens one sub-team's page, whose title must be that sub-team's name.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.team.ui.TeamActivity;
import com.dortavel.decoration.team.ui.TeamListActivity;
import com.dortavel.decoration.team.ui.TeamListSecondActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A team with sub-teams opens their list, and a sub-team opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class TeamListTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void subTeamsOfATeam() throws Exception {
        // The returned user isn't needed; the call is made for its effect of setting the session
        // user.
        me();
        // Started with a plain intent, as there is no screen before it here.
        TeamListActivity teams = start(TeamListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class));
        final ViewGroup list = (ViewGroup) teams.findViewById(R.id.lv_group_list);
        // 城东片区 is a team on the server that has sub-teams, so tapping it leads to the second-level
        // list.
        waitFor(() -> findRow(list, "城东片区") != null);
        rowWith(list, "城东片区").performClick();
        TeamListSecondActivity second = next(teams, TeamListSecondActivity.class);
        final ViewGroup subTeams = (ViewGroup) second.findViewById(R.id.lv_team_list_secend);
        waitFor(() -> findRow(subTeams, "阳光花园") != null);
        rowWith(subTeams, "阳光花园").performClick();
        TeamActivity team = next(second, TeamActivity.class);
        // The team page's title shows the name of the row that was tapped.
        assertEquals("阳光花园", ((TextView) team.findViewById(R.id.tv_title)).getText().toString());
    }
}
