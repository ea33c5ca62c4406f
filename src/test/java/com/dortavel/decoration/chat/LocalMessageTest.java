/*
 * Checks that the local message screen for type 2 lists the messages the server holds for that
 * type. The expected title is read from the first entry of the server's own list, so the test
 * follows whatever data the server returns. The screen is built from the intent Navigator started
 * on a host activity.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.WawoLocalMessageActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own messages of a kind are listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class LocalMessageTest {

    @Test
    public void localMessagesAreListed() throws Exception {
        User me = logIn(signUp(uniqueName()));
        String title = api(me, "Chat/GetLocalMessageList", "MessageType=2&Start=0").getJSONArray("List").getJSONObject(0).getString("Title");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The type 2 given here matches the MessageType=2 in the api call above.
        Navigator.openWawoLocalMessage(host, 2);
        WawoLocalMessageActivity screen = Robolectric.buildActivity(WawoLocalMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewGroup list = (ViewGroup) screen.findViewById(R.id.xrcv_recommends);
        waitFor(() -> findRow(list, title) != null);
    }
}
