/*
 * Checks that a topic posted through the api shows on the user's own posts screen. That screen is
 * built from the intent Navigator starts on a host activity.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.MySendActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What I posted lists my topic. */
@RunWith(RobolectricTestRunner.class)
public class MySendTest {

    @Test
    public void myTopicIsListed() throws Exception {
        User me = signUp(uniqueName());
        // The unique suffix lets the row search below match this topic alone.
        String subject = "topic " + uniqueName();
        // Spaces become + in the query, as in form encoding. The row search still uses the subject
        // with its space.
        api(me, "Comment/CommentPost", "ProjectId=1&Subject=" + subject.replace(' ', '+') + "&Detail=walls");
        logIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openMySend(host);
        MySendActivity screen = Robolectric.buildActivity(MySendActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewGroup pages = (ViewGroup) screen.findViewById(R.id.vp_content);
        assertTrue(pages.getHeight() > 0); // the pager has room on the screen
        waitFor(() -> findRow(pages, subject) != null);
    }
}
