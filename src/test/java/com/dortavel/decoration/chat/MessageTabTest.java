/*
 * Checks that the Message tab lists the group notice session a new user receives, and that tapping
 * that session starts GroupNotifyActivity. The tab is added as a fragment to a bare host activity.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.GroupNotifyActivity;
import com.dortavel.decoration.homepage.view.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Message tab lists the recent sessions; the group notice session opens the notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Test
    public void noticeSessionShowsAndOpensTheNotices() throws Exception {
        logIn(signUp(uniqueName()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        // commitNow attaches the fragment at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the server greets every new user through the group notice account
        waitFor(() -> findRow((ListView) tab.getView().findViewById(R.id.lv_recent), "群通知") != null);
        ListView list = (ListView) tab.getView().findViewById(R.id.lv_recent);
        View row = rowWith(list, "群通知");
        // The list is passed along with the row because a ListView delivers item clicks through
        // its own item click listener, not through the row view's click.
        tapRow(list, row);
        assertEquals(GroupNotifyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
