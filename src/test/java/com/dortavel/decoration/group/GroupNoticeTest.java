/*
 * Drives the group notice flow end to end: from the group page to the notice list, then to the
 * publish screen and back. The new notice must show both in the list and on the group page.
 * Deleting it from the list must clear it from the page and from the server's announcement list.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupNoticeActivity;
import com.dortavel.decoration.group.ui.GroupNoticePublishActivity;
import com.dortavel.decoration.utils.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner publishes a notice, sees it on the notice list and the group page, and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void publishThenDeleteNotice() throws Exception {
        User me = me();
        final int id = myGroup(me, "公告群");
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, id));
        final View noticeRow = detail.findViewById(R.id.llyt_group_notice);
        // The setting row turning visible is taken as the sign that the page has loaded the group,
        // before the notice row is tapped.
        waitFor(() -> detail.findViewById(R.id.llyt_group_setting).getVisibility() == View.VISIBLE);
        noticeRow.performClick();
        GroupNoticeActivity notices = next(detail, GroupNoticeActivity.class);
        // tv_action on the notice list is the button that starts the publish screen.
        notices.findViewById(R.id.tv_action).performClick();
        GroupNoticePublishActivity publish = next(notices, GroupNoticePublishActivity.class);
        String text = "周六上午十点在会所开业主装修交流会";
        ((EditText) publish.findViewById(R.id.et_group_notice)).setText(text);
        publish.findViewById(R.id.tv_action).performClick();
        // The publish screen finishes once the notice is accepted, which is what this waits for.
        waitFor(publish::isFinishing);

        final ViewGroup list = (ViewGroup) notices.findViewById(R.id.rcly_group_notice);
        waitFor(() -> findRow(list, text) != null);
        final TextView onGroupPage = (TextView) detail.findViewById(R.id.tv_group_notice);
        // The group page's notice text must update to the new notice without being reopened.
        waitFor(() -> text.equals(onGroupPage.getText().toString()));

        // A long click on the notice row asks for confirmation, and the left dialog button
        // confirms it.
        rowWith(list, text).performLongClick();
        tapDialog(R.id.tv_ds_left);
        waitFor(() -> findRow(list, text) == null);
        // the group page hears of the deletion and drops the notice
        waitFor(() -> detail.findViewById(R.id.rlyt_group_notice).getVisibility() == View.GONE);
        // The server's List of announcements for the group must be empty after the deletion.
        assertEquals(0, api(me, "Group/GetAnnouncement", "GroupId=" + id).getJSONArray("List").length());
    }
}
