/*
 * Checks that a group post written in the app reaches the server and shows on a team page's
 * dynamics tab. A comment sent from the post's detail screen must then show in its comment list.
 * The post text carries a unique suffix, so every later search matches only this run's post. The
 * flow goes from the writer screen, through queued services and the server list, to the team
 * screen's second page and then the detail screen opened from the row.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.ui.GroupAddDynamicActivity;
import com.dortavel.decoration.team.fragment.TeamDynamicFragment;
import com.dortavel.decoration.team.ui.GroupDynamicDetailActivity;
import com.dortavel.decoration.team.ui.TeamActivity;
import com.dortavel.decoration.utils.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member writes a post in the group; it is on the team's dynamics page, and a comment on it shows in its detail. */
@RunWith(RobolectricTestRunner.class)
public class GroupDynamicTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void writePostThenComment() throws Exception {
        User me = me();
        // Joining group 1 first lets this user post there.
        api(me, "GroupUser/JoinGroup", "GroupId=1");
        final GroupAddDynamicActivity write = open(GroupAddDynamicActivity.class, from -> Navigator.openGroupAddDynamic(from, 1));
        // The unique suffix keeps the text distinct from posts left by earlier runs.
        final String text = "厨房吊柜做到顶" + uniqueName();
        EditText box = (EditText) write.findViewById(R.id.et_content);
        for (char c : text.toCharArray()) box.getText().append(c);  // typed, key by key
        write.findViewById(R.id.tv_action).performClick();
        // The post is sent by a service, so queued services must run before the server list can
        // contain it.
        runServices();
        waitFor(() -> api(me, "GroupDynamic/GetGroupDynamicList", "GroupId=1").toString().contains(text));

        final TeamActivity team = open(TeamActivity.class, from -> Navigator.openTeam(from, 2, "阳光花园"));
        ((ViewPager) team.findViewById(R.id.vp_group_chat)).setCurrentItem(1);
        final ViewGroup posts = (ViewGroup) fragment(team, TeamDynamicFragment.class).getView().findViewById(R.id.lv_group_dynamic_list);
        waitFor(() -> findRow(posts, text) != null);
        // The click goes to the row's `llyt_root` view, not the row itself, because that view
        // opens the detail screen.
        rowWith(posts, text).findViewById(R.id.llyt_root).performClick();
        final GroupDynamicDetailActivity detail = next(team, GroupDynamicDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_chat_content)).setText("请问用的什么板材");
        detail.findViewById(R.id.bt_send).performClick();
        final ViewGroup comments = (ViewGroup) detail.findViewById(R.id.xrcv_group_dynamic_comment);
        // The comment list shows the sent text only once the send has gone through.
        waitFor(() -> findRow(comments, "请问用的什么板材") != null);
    }
}
