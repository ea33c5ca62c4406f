/*
 * Runs the mention flow of a group chat end to end. A new user joins group 1 on the server, logs
 * into IM and opens the chat through Navigator, so the activity gets the intent the app builds.
 * Typing "@" must start the member list. The test imitates the list's answer by posting a
 * GroupItem on the default EventBus, then sends and waits for a message row that shows the
 * mention.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.GroupChatActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.model.GroupItem;
import com.dortavel.decoration.group.ui.GroupMemberActivity;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In a group chat "@" opens the member list; the member picked there is mentioned in the text sent. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void mentionedMemberIsSentInTheGroup() throws Exception {
        User me = signUp(uniqueName());
        // Joining through the API makes the user a member of group 1 before the chat is opened.
        api(me, "GroupUser/JoinGroup", "GroupId=1");
        logIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openGroupChat(host, "100001", "阳光花园业主群", 1);
        // Navigator only starts the activity; the recorded intent is used to build the chat
        // screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, intent).setup().get();
        EditText input = (EditText) chat.findViewById(R.id.et_chat_content);
        input.getText().insert(0, "@");
        Intent members = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
        // With true as the default, the check also fails when the extra is missing.
        assertFalse(members.getBooleanExtra("isFromGroupDetail", true));
        // the member list answers with the picked member, as GroupMemberActivity does
        GroupItem picked = new GroupItem();
        picked.setTitle("小装");
        picked.setCount(1);
        EventBus.getDefault().post(picked);
        input.getText().append("装修见");
        chat.findViewById(R.id.bt_send).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        waitFor(() -> findRow(messages, "@小装") != null);
        // An empty input after the row appears shows the text was taken on send and then cleared.
        assertEquals(0, input.getText().length());
    }
}
