/*
 * Tests the group detail page under Robolectric. In one test, an outsider sees group 1's title and
 * notice, applies to join and ends with JoinStatus 1 on the server. In the other, a member made
 * manager loses that role. An EventBus post then makes the page reload: the settings row hides,
 * and the notice opens with isAdminUser false. Server state is set through `api` calls, and each
 * screen's state is awaited before the next action.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.model.EmptyItem;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupVertifyActivity;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group's page shows its info and notice; a non-member applies and is in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void outsiderSeesGroupAndJoins() throws Exception {
        // Group 1 is read as fixed server data: its title and notice are asserted as literal
        // texts.
        User me = me();
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, 1));
        final TextView title = (TextView) detail.findViewById(R.id.tv_group_title);
        // The title is awaited first; the notice is then read without waiting because both come
        // from the same load.
        waitFor(() -> "阳光花园业主群".equals(title.getText().toString()));
        assertEquals("本周六业主见面会", ((TextView) detail.findViewById(R.id.tv_group_notice)).getText().toString());
        TextView join = (TextView) detail.findViewById(R.id.tv_join_group);
        assertEquals("我要加入", join.getText().toString());

        join.performClick();
        final GroupVertifyActivity apply = next(detail, GroupVertifyActivity.class);
        ((EditText) apply.findViewById(R.id.et_group_vertify)).setText("我是三期业主");
        apply.findViewById(R.id.tv_action).performClick();
        waitFor(apply::isFinishing);
        // Sending the application closes the apply screen, and the group page closes after it.
        waitFor(detail::isFinishing);
        assertEquals(1, api(me, "Group/GetGroupInfo", "GroupId=1").getInt("JoinStatus"));
    }

    /** A manager whose role the owner takes back opens the notice, after the page reloads, as a member. */
    @Test
    public void revokedManagerOpensNoticeAsMember() throws Exception {
        User owner = signUp(uniqueName());
        final int id = myGroup(owner, "管理员群");
        User me = me();
        // The user must be a member before OperateType=1 can make them a manager.
        api(me, "GroupUser/JoinGroup", "GroupId=" + id);
        api(owner, "Group/OperateManager", "GroupId=" + id + "&OperateType=1&OperateUserIds=" + me.getUserId());
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, id));
        final TextView title = (TextView) detail.findViewById(R.id.tv_group_title);
        waitFor(() -> "管理员群".equals(title.getText().toString()));
        final View setting = detail.findViewById(R.id.llyt_group_setting);
        // While the user is a manager, the settings row shows.
        assertEquals(View.VISIBLE, setting.getVisibility());

        // OperateType=0 takes the manager role back on the server, but the open page does not
        // learn of it by itself.
        api(owner, "Group/OperateManager", "GroupId=" + id + "&OperateType=0&OperateUserIds=" + me.getUserId());
        // Posting an EmptyItem on the default EventBus is what makes the page reload its group
        // info and hide the settings row.
        EventBus.getDefault().post(new EmptyItem());
        waitFor(() -> setting.getVisibility() == View.GONE);
        detail.findViewById(R.id.llyt_group_notice).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The extra's default is true, so a missing extra also fails; only an explicit false
        // passes.
        assertFalse(shadowOf(detail).getNextStartedActivity().getBooleanExtra("isAdminUser", true));
    }
}
