/*
 * Checks two one-to-one chat flows between freshly made users. In the first, a typed text is sent
 * from a chat opened through Navigator. It must show in the chat's messages and then in a
 * RecentFragment added to the same host, with the friend's name on that session row. In the
 * second, a friend sends a custom activity card over the IM SDK, and the receiver's tap on its
 * content must start PromotionDetailsActivity with the card's activity id.
 */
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
import com.dortavel.decoration.chat.message.AttachmentParser;
import com.dortavel.decoration.chat.view.SingleChatActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.ui.PromotionDetailsActivity;
import com.dortavel.decoration.utils.Navigator;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A text sent in a one-to-one chat shows in the chat and in the recent sessions. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {

    @Test
    public void sentTextShowsInTheChatAndTheRecentSessions() throws Exception {
        // The friend's name is kept to check the session row later and to make the sent text
        // unique.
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
            // Send is clicked again on every poll, and an empty input is the sign that the text
            // went out.
            chat.findViewById(R.id.bt_send).performClick();
            return input.getText().length() == 0;
        });
        waitFor(() -> findRow(messages, text) != null);

        RecentFragment recent = RecentFragment.newInstance();
        // The recent sessions are added only after the message shows, so the session they list
        // comes from this send.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        final ListView sessions = (ListView) recent.getView().findViewById(R.id.lv_recent);
        waitFor(() -> findRow(sessions, text) != null);
        // The session row must carry the friend's name as well as the last text.
        waitFor(() -> shows(rowWith(sessions, text), friendName));
    }

    /** An activity card a friend sent in a one-to-one chat opens the activity when tapped. */
    @Test
    public void activityCardOpensTheActivity() throws Exception {
        // The friend logs in first because the card must be sent from the friend's IM account.
        User friend = logIn(signUp(uniqueName()));
        User me = signUp(uniqueName());
        // AttachmentParser turns the JSON into the custom attachment. Its actionId of 7 is what
        // the tap must pass on as activityId.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage(me.getIMAccount(), SessionTypeEnum.P2P, new AttachmentParser().parse(
                "{\"type\":12,\"data\":{\"actionId\":7,\"actionAddress\":\"会所\",\"actionName\":\"周日看样板间\",\"actionTime\":\"周日\"}}")), false);
        NIMClient.getService(AuthService.class).logout();
        logIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openSingleChat(host, friend.getIMAccount(), "friend");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        waitFor(() -> findRow(messages, "周日看样板间") != null);
        // The click goes to the message content view inside the row, not to the list row itself.
        rowWith(messages, "周日看样板间").findViewById(R.id.message_item_content).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("activityId", 0));
    }
}
