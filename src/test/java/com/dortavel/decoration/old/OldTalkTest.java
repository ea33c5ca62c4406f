/*
 * Sends a private message from TalkActivity as a freshly registered user, to the partner given by
 * the talkId and talkName extras. The test then waits until some conversation row shows the text.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A private message is sent (message/SendPrivateMessage) and shows in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class OldTalkTest {

    @Test
    public void sendPrivateMessage() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class)
                .putExtra("talkId", 2).putExtra("talkName", "林设计");
        TalkActivity activity = Robolectric.buildActivity(TalkActivity.class, intent).setup().get();
        // The text ends in uniqueName so that rows left by earlier sends don't match.
        final String text = "您好，想咨询报价" + uniqueName();
        ((EditText) activity.findViewById(R.id.tv_comment_repalay)).setText(text);
        activity.findViewById(R.id.btn_send_replay).performClick();
        final ListView talks = (ListView) activity.findViewById(R.id.plv_talks);
        // Each check renders every row between the headers and footers and looks for the text in
        // any TextView. For example, with 1 header, 1 footer and 5 adapter items it checks
        // positions 1 to 3.
        waitFor(() -> {
            for (int i = talks.getHeaderViewsCount(); i < talks.getAdapter().getCount() - talks.getFooterViewsCount(); i++) {
                if (shows(talks.getAdapter().getView(i, null, talks), text)) return true;
            }
            return false;
        });
    }
}
