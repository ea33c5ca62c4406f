/*
 * Opens team 2's page and checks its groups tab and activities tab. The activity dot starts
 * visible and goes once the activities page is shown. It stays gone when the team is opened again,
 * which means the seen state outlives the first screen.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.group.fragment.GroupListFragment;
import com.dortavel.decoration.group.fragment.GroupPromotionListFragment;
import com.dortavel.decoration.team.ui.TeamActivity;
import com.dortavel.decoration.utils.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A team's page lists its groups and activities; the new-activity dot goes once they are seen. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void teamShowsGroupsAndActivities() throws Exception {
        me();
        final TeamActivity team = open(TeamActivity.class, from -> Navigator.openTeam(from, 2, "阳光花园"));
        // fragment(...) looks up the support fragment of that type among the activity's fragments,
        // so this finds the groups tab's list.
        final ViewGroup groups = (ViewGroup) fragment(team, GroupListFragment.class).getView().findViewById(R.id.rv_list);
        waitFor(() -> findRow(groups, "阳光花园业主群") != null);
        final View dot = team.findViewById(R.id.imgv_promation_tip);
        // The dot must be shown before the activities page is seen, or the GONE checks below would
        // prove nothing.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        ((ViewPager) team.findViewById(R.id.vp_group_chat)).setCurrentItem(2);
        // The activities fragment is looked up after switching to page 2, where it sits.
        final ViewGroup activities = (ViewGroup) fragment(team, GroupPromotionListFragment.class).getView().findViewById(R.id.rv_list);
        waitFor(() -> findRow(activities, "业主团购会") != null);
        // Showing the activities page is enough to hide the dot.
        assertEquals(View.GONE, dot.getVisibility());

        // seen once, the dot stays off when the team is opened again
        final TeamActivity again = open(TeamActivity.class, from -> Navigator.openTeam(from, 2, "阳光花园"));
        // Waiting for the groups list gives the second page time to load.
        final ViewGroup groups2 = (ViewGroup) fragment(again, GroupListFragment.class).getView().findViewById(R.id.rv_list);
        waitFor(() -> findRow(groups2, "阳光花园业主群") != null);
        // The pause lets background work finish, and idling the main looper then runs whatever it
        // posted, so a dot shown late would already be visible.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.findViewById(R.id.imgv_promation_tip).getVisibility());
    }
}
