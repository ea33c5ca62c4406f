/*
 * Tests the group settings as owner and as member. The owner switches off showing the group nearby
 * and then dissolves it. A member mutes the group's messages, which must reach both the server and
 * the IM SDK's team settings. A member also leaves a group. Each result is read back from
 * Group/GetGroupInfo after the UI reports it done.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupManagerActivity;
import com.dortavel.decoration.utils.Navigator;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner hides the group from the vicinity list, then dismisses it; a member leaves a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void ownerHidesThenDismissesGroup() throws Exception {
        User me = me();
        final int id = myGroup(me, "设置群");
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, id));
        final View settings = detail.findViewById(R.id.llyt_group_setting);
        // The settings row is what leads to GroupManagerActivity, so the test waits until it is
        // visible before tapping it.
        waitFor(() -> settings.getVisibility() == View.VISIBLE);
        settings.performClick();
        final GroupManagerActivity manager = next(detail, GroupManagerActivity.class);

        // After the click this switch turns activated, while the server's IsShowNearby turns
        // false.
        final View nearby = manager.findViewById(R.id.iv_message_switcher);
        nearby.performClick();
        waitFor(nearby::isActivated);
        assertFalse(api(me, "Group/GetGroupInfo", "GroupId=" + id).getBoolean("IsShowNearby"));

        // Dissolving asks for confirmation, and the dialog's left button confirms.
        manager.findViewById(R.id.tv_dissolve_group).performClick();
        tapDialog(R.id.tv_ds_left);
        waitFor(manager::isFinishing);
        // GroupStatus 2 is what the server reports for the group once it is dissolved here.
        assertEquals(2, api(me, "Group/GetGroupInfo", "GroupId=" + id).getInt("GroupStatus"));
    }

    /** The group's message switch mutes the group's IM team (the team the group page learnt) and tells the server. */
    @Test
    public void memberMutesGroupMessages() throws Exception {
        // Another user owns the group, so the session user tests the switch as a plain member.
        final int id = myGroup(signUp(uniqueName()), "免打扰群");
        User me = me();
        api(me, "GroupUser/JoinGroup", "GroupId=" + id);
        logIn(me);
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, id));
        final View messages = detail.findViewById(R.id.iv_message_switcher);
        // The switch starts activated for a member before any change; clicking it first would
        // toggle from an unknown state.
        waitFor(messages::isActivated);
        messages.performClick();
        waitFor(() -> !messages.isActivated());
        // The server catches up asynchronously, so this polls until MessageSet reads 1.
        waitFor(() -> api(me, "Group/GetGroupInfo", "GroupId=" + id).getInt("MessageSet") == 1);
        // TribeId is the IM team id the group page used, so the block query asks about the same
        // team.
        String tribe = api(me, "Group/GetGroupInfo", "GroupId=" + id).getString("TribeId");
        assertTrue(NIMClient.getService(TeamService.class).queryTeamBlock(tribe).mute());
    }

    @Test
    public void memberLeavesGroup() throws Exception {
        User me = me();
        // Leaves the existing group 2 rather than one made here.
        api(me, "GroupUser/JoinGroup", "GroupId=2");
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, 2));
        final View exit = detail.findViewById(R.id.llyt_exit_group);
        waitFor(() -> exit.getVisibility() == View.VISIBLE);
        exit.performClick();
        tapDialog(R.id.tv_ds_left);
        // Leaving closes the group page once confirmed.
        waitFor(detail::isFinishing);
        assertEquals(2, api(me, "Group/GetGroupInfo", "GroupId=2").getInt("JoinStatus"));
    }
}
