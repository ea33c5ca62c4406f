/*
 * Checks that the contacts screen lists the members of a joined group, and that tapping one starts
 * a one-to-one chat carrying that person's name and IM account. Membership is set up through the
 * api before login, and the screen is built from the intent Navigator started. The chat itself is
 * checked only through the intent the tap starts.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.MailListActivity;
import com.dortavel.decoration.chat.view.SingleChatActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.constant.IntentExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts (here the members of a joined group) are listed and open a chat. */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {

    @Test
    public void contactOpensAChat() throws Exception {
        User me = signUp(uniqueName());
        // Joining group 1 is what gives the new user contacts to list.
        api(me, "GroupUser/JoinGroup", "GroupId=1");
        logIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openMailList(host);
        MailListActivity contacts = Robolectric.buildActivity(MailListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewGroup list = (ViewGroup) contacts.findViewById(R.id.lv_mail_list_list);
        assertTrue(list.getHeight() > 0); // the list has room on the screen
        waitFor(() -> findRow(list, "林设计") != null);
        rowWith(list, "林设计").performClick();
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("林设计", chat.getStringExtra("name"));
        // The account extra must equal the NeteaseId the server reports for user 2, so the tapped
        // row is expected to belong to that user.
        assertEquals(api(me, "USER/GetUserHome", "UserId=2").getString("NeteaseId"), chat.getStringExtra(IntentExtras.ACCOUNT));
    }
}
