/*
 * Checks the group notice screen against the live server and an IM login. In the first test an
 * owner creates a group, another user asks to join with a reason, and the owner finds the request
 * row by the applicant's name and taps pass. Success is then read back from the server. The second
 * test saves a local text message in the jz_system P2P session and checks that the list still
 * shows the new user's welcome notice.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.GroupNotifyActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The owner of a group sees a join request among the group notices and lets the applicant in. */
@RunWith(RobolectricTestRunner.class)
public class GroupNotifyTest {

    @Test
    public void ownerPassesAJoinRequest() throws Exception {
        User owner = signUp(uniqueName());
        int group = api(owner, "Group/CreateGroup", "GroupName=" + uniqueName() + "&JoinType=1").getInt("GroupId");
        String applicantName = uniqueName();
        User applicant = signUp(applicantName);
        api(applicant, "GroupUser/JoinGroup", "GroupId=" + group + "&Reason=hello");
        logIn(owner);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openGroupNotify(host);
        // The notice screen is built from the intent Navigator started, so it gets the same extras
        // as in the app.
        GroupNotifyActivity notices = Robolectric.buildActivity(GroupNotifyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewGroup list = (ViewGroup) notices.findViewById(R.id.xrcv_groupnotify);
        // The list fills asynchronously, so the row is waited for before its pass button is
        // clicked.
        waitFor(() -> findRow(list, applicantName) != null);
        rowWith(list, applicantName).findViewById(R.id.tv_pass).performClick();
        // joining again answers "already a member" (ResultCode 2) once the request was passed
        waitFor(() -> api(applicant, "GroupUser/JoinGroup", "GroupId=" + group).getInt("ResultCode") == 2);
        assertEquals(2, api(applicant, "GroupUser/JoinGroup", "GroupId=" + group).getInt("ResultCode"));
    }

    /** A plain text message in the notice session leaves the other notices listed. */
    @Test
    public void textAmongNoticesKeepsTheList() throws Exception {
        String name = uniqueName();
        logIn(signUp(name));
        // The message is only stored locally in the session, not sent through the server.
        NIMClient.getService(MsgService.class).saveMessageToLocal(MessageBuilder.createTextMessage("jz_system", SessionTypeEnum.P2P, "你好"), false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openGroupNotify(host);
        GroupNotifyActivity notices = Robolectric.buildActivity(GroupNotifyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewGroup list = (ViewGroup) notices.findViewById(R.id.xrcv_groupnotify);
        waitFor(() -> findRow(list, "欢迎加入，" + name) != null);
    }
}
