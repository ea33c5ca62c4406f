/*
 * Checks card sharing within one chat. The chat's post button must start
 * ShareBusinessCardActivity, picking a contact there must close the picker, and the card must show
 * as a row in the chat's message list. Both activities are built from the intents their starters
 * recorded. The sender joins group 1 first so the picker has contacts.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.ShareBusinessCardActivity;
import com.dortavel.decoration.chat.view.SingleChatActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A contact's business card picked from the chat's add panel is sent into the chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardTest {

    @Test
    public void pickedCardIsSent() throws Exception {
        User friend = signUp(uniqueName());
        User me = signUp(uniqueName());
        api(me, "GroupUser/JoinGroup", "GroupId=1");
        logIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openSingleChat(host, friend.getIMAccount(), "friend");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.tv_chat_post).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShareBusinessCardActivity.class.getName(), pick.getComponent().getClassName());
        // The chat activity stays alive while the picker is built, so the card can land in the
        // chat's list.
        ShareBusinessCardActivity cards = Robolectric.buildActivity(ShareBusinessCardActivity.class, pick).setup().get();
        final ViewGroup list = (ViewGroup) cards.findViewById(R.id.lv_mail_list_list);
        waitFor(() -> findRow(list, "林设计") != null);
        // Tapping the contact is what sends the card. The wait below covers both the picker
        // closing and the row arriving.
        rowWith(list, "林设计").performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        // the card is sent once the send permission of the chat is known
        waitFor(() -> cards.isFinishing() && findRow(messages, "林设计") != null);
    }
}
