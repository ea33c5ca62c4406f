/*
 * Robolectric tests that drive the group member and nickname screens the way the app opens them,
 * through Navigator or the screen before, against the server reached by api(...). Each test first
 * creates its users and group on the server, so the screens have real data to load. It then uses
 * waitFor, because the screens load in the background, and checks the result back on the server.
 * closeScreens destroys every screen a test opened, so nothing one test registered stays alive
 * into the next.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.model.GroupItem;
import com.dortavel.decoration.group.ui.EditGroupNicknameActivity;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupMemberActivity;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The owner removes a member from the member list and sets a nickname in the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    /**
     * JUnit runs this after each test, failed ones included, so screens left open by a failing
     * test are destroyed too.
     */
    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void ownerRemovesMemberAndRenamesSelf() throws Exception {
        // A second, freshly signed-up user, so the member list holds just the owner and this
        // guest.
        String guestName = uniqueName();
        User guest = signUp(guestName);
        User me = me();
        // me() makes a new user the session user, and that same user creates the group, so every
        // screen below runs as the owner.
        final int id = myGroup(me, "成员群");
        // The guest joins through the API rather than the UI; myGroup creates the group free to
        // join.
        api(guest, "GroupUser/JoinGroup", "GroupId=" + id);
        final GroupDetailActivity detail = open(GroupDetailActivity.class, from -> Navigator.openGroupDetail(from, id));
        final TextView count = (TextView) detail.findViewById(R.id.tv_group_menber);
        // The count starts with "2/" only once the page has loaded both owner and guest; clicking
        // earlier would race that load.
        waitFor(() -> count.getText().toString().startsWith("2/"));

        detail.findViewById(R.id.rlyt_group_user).performClick();
        GroupMemberActivity members = next(detail, GroupMemberActivity.class);
        final ViewGroup list = (ViewGroup) members.findViewById(R.id.rcly_group_menmber);
        waitFor(() -> findRow(list, guestName) != null);
        // The long click opens the ListSelectDialog that pickMenu reads its option from.
        rowWith(list, guestName).performLongClick();
        pickMenu(2);  // 移除该成员
        // The left button of the CommonDialog confirms the removal.
        tapDialog(R.id.tv_ds_left);
        waitFor(() -> findRow(list, guestName) == null);
        // Asked as the guest, the server reports JoinStatus 2 once the guest is out;
        // memberLeavesGroup expects the same value after leaving.
        assertEquals(2, api(guest, "Group/GetGroupInfo", "GroupId=" + id).getInt("JoinStatus"));

        // The detail page is still alive under the member screen, so its nickname row can be
        // tapped directly.
        detail.findViewById(R.id.llyt_group_nickName).performClick();
        EditGroupNicknameActivity nick = next(detail, EditGroupNicknameActivity.class);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("三期老王");
        nick.findViewById(R.id.tv_action).performClick();
        waitFor(nick::isFinishing);
        // Read as the owner, so the nickname checked is the owner's own in this group.
        assertEquals("三期老王", api(me, "Group/GetGroupInfo", "GroupId=" + id).getString("NickName"));
    }

    /** A nickname the server refuses (the user was removed meanwhile) leaves the screen open and no longer loading. */
    @Test
    public void refusedNicknameStopsLoading() throws Exception {
        // Here the owner is another user, and the session user is only a member.
        User owner = signUp(uniqueName());
        final int id = myGroup(owner, "昵称群");
        User me = me();
        api(me, "GroupUser/JoinGroup", "GroupId=" + id);
        EditGroupNicknameActivity nick = open(EditGroupNicknameActivity.class, from -> Navigator.openEditGroupNickname(from, id, ""));
        // The kick happens after the screen is open, so the screen only learns of it from the
        // refused save.
        api(owner, "GroupUser/KickUser", "GroupId=" + id + "&Members=" + me.getUserId());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("三期老王");
        final View save = nick.findViewById(R.id.tv_action);
        save.performClick();
        // The save button is disabled while the request runs; waiting for it to come back enabled
        // shows loading has ended.
        waitFor(save::isEnabled);
        assertFalse(nick.isFinishing());
        // The last dialog shown, the loading one, must be gone as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** "@" in a group chat opens the member list; the member tapped there is handed back to the chat. */
    @Test
    public void mentionPicksMember() throws Exception {
        String guestName = uniqueName();
        User guest = signUp(guestName);
        final int id = myGroup(me(), "提及群");
        api(guest, "GroupUser/JoinGroup", "GroupId=" + id);
        GroupMemberActivity members = open(GroupMemberActivity.class, from -> Navigator.openGroupMembers(from, id, false));
        final ViewGroup list = (ViewGroup) members.findViewById(R.id.rcly_group_menmber);
        waitFor(() -> findRow(list, guestName) != null);
        assertTrue("the list gets the room of the screen", list.getHeight() > 0);
        // EventBus delivers to subscribers on the posting thread by default, so registering only
        // around the click catches exactly the event the click posts.
        Chat chat = new Chat();
        EventBus.getDefault().register(chat);
        rowWith(list, guestName).performClick();
        EventBus.getDefault().unregister(chat);
        // The handed item's getCount is compared with the guest's user id.
        assertEquals(guest.getUserId(), chat.picked.getCount());
        assertTrue(members.isFinishing());
    }

    /** Stands where the group chat listens for the picked member. */
    public static class Chat {
        /**
         * Stays null until an event arrives, so a missing event fails the assertion below with a
         * null dereference.
         */
        GroupItem picked;

        @Subscribe
        public void onPicked(GroupItem item) {
            picked = item;
        }
    }
}
