/*
 * Drives the IM library's own chat screens under Robolectric, using users and groups that the
 * statically imported ChatTestSupport helpers create on a server. The first test opens a
 * one-to-one chat, sends a typed text and then opens a second chat screen from the same intent to
 * find the text there. The second test builds a group with two members, opens the "@" member list
 * for it, taps the other member and reads the picked account from the activity's result. Each test
 * signs up new users, so the tests share no accounts.
 */
package com.dortavel.nimim;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.decoration.dao.entity.User;
import com.dortavel.nimim.chat.ui.ChatAtListActivity;
import com.dortavel.nimim.chat.ui.SingleChatActivity;
import com.dortavel.nimim.common.constant.IntentExtras;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM library's own chat screen sends a text and shows it again when reopened. */
@RunWith(RobolectricTestRunner.class)
public class OldChatScreenTest {

    @Test
    public void textIsSentAndKept() throws Exception {
        // The friend is signed up but never logged in; only its IM account is used, as the other
        // end of the chat.
        User friend = signUp(uniqueName());
        logIn(signUp(uniqueName()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class);
        intent.putExtra(IntentExtras.ACCOUNT, friend.getIMAccount());
        intent.putExtra(IntentExtras.SESSION_TYPE, SessionTypeEnum.P2P);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_chat_content)).setText("hello [face:2]");
        chat.findViewById(R.id.bt_send).performClick();
        // This is a new activity built from the same intent, so the row must come from what this
        // screen loads, not from the first screen's views.
        SingleChatActivity again = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        final ListView messages = (ListView) again.findViewById(R.id.lv_messages);
        // Only "hello" is matched, so the check holds however the [face:2] part is shown in the
        // row.
        waitFor(() -> findRow(messages, "hello") != null);
    }

    /** The group's creator opens the search of the "@" list, types nothing and taps a member: that member is picked. */
    @Test
    public void memberTappedAfterOpeningSearchIsPicked() throws Exception {
        String friendName = uniqueName();
        User friend = signUp(friendName);
        User me = signUp(uniqueName());
        // The creator makes the group and the friend joins it by GroupId; the activity is opened
        // below with the TribeId from the same reply.
        JSONObject group = api(me, "Group/CreateGroup", "GroupName=" + uniqueName() + "&JoinType=0");
        api(friend, "GroupUser/JoinGroup", "GroupId=" + group.getInt("GroupId"));
        logIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAtListActivity.class);
        intent.putExtra("ACCOUNT", group.getString("TribeId"));
        ChatAtListActivity atList = Robolectric.buildActivity(ChatAtListActivity.class, intent).setup().get();
        final ListView members = (ListView) atList.findViewById(R.id.lv_team_user_list);
        // Both the single header and the friend's row must be present, so the search click below
        // only happens once the list has its header and the friend has loaded.
        waitFor(() -> members.getHeaderViewsCount() == 1 && findRow(members, friendName) != null);
        atList.findViewById(R.id.llyt_search_click).performClick();
        tapRow(members, rowWith(members, friendName));
        // The result is read through Robolectric's shadow of the activity; a null intent means the
        // tap set no result.
        Intent picked = shadowOf(atList).getResultIntent();
        assertNotNull(picked);
        assertEquals(friend.getIMAccount(), picked.getStringExtra("USERID"));
    }
}
