/*
 * Checks that a reply one user posts to another user's topic appears on the topic author's
 * interactive screen. The topic and the reply are made through the server api before login.
 * Navigator then starts the screen from a plain host activity, and the intent that activity
 * recorded builds the real InteractiveActivity, whose pager is searched for the reply.
 */
package com.dortavel.decoration.chat;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.view.InteractiveActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A reply another user made to my topic shows under "replies to me". */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTest {

    @Test
    public void replyToMyTopicIsListed() throws Exception {
        User other = signUp(uniqueName());
        User me = signUp(uniqueName());
        // The post response's ReplyId is the new topic's id, which the reply call then takes as
        // its CommentId.
        int topic = api(me, "Comment/CommentPost", "ProjectId=1&Subject=topic&Detail=my+kitchen").getInt("ReplyId");
        String reply = "nice" + uniqueName();
        api(other, "Comment/CommentReply", "CommentId=" + topic + "&Content=" + reply);
        logIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openInteractive(host);
        InteractiveActivity screen = Robolectric.buildActivity(InteractiveActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ViewGroup pages = (ViewGroup) screen.findViewById(R.id.vp_content);
        waitFor(() -> findRow(pages, reply) != null);
    }
}
