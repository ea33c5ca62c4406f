package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.fragment.RecentFragment;
import com.dortavel.decoration.chat.view.SingleChatActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A text sent in a one-to-one chat shows in the chat and in the recent sessions. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {

    @Test
    public void sentTextShowsInTheChatAndTheRecentSessions() throws Exception {
        String friendName = uniqueName();
        User friend = signUp(friendName);
        logIn(signUp(uniqueName()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openSingleChat(host, friend.getIMAccount(), friendName);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), intent.getComponent().getClassName());
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        final EditText input = (EditText) chat.findViewById(R.id.et_chat_content);
        String text = "你好 " + friendName;
        input.setText(text);
        // the send permission arrives from the server first; until then the draft stays
        waitFor(() -> {
            chat.findViewById(R.id.bt_send).performClick();
            return input.getText().length() == 0;
        });
        waitFor(() -> findRow(messages, text) != null);

        RecentFragment recent = RecentFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        final ListView sessions = (ListView) recent.getView().findViewById(R.id.lv_recent);
        waitFor(() -> findRow(sessions, text) != null);
        waitFor(() -> shows(rowWith(sessions, text), friendName));
    }
}
