package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J97: writing a topic in a decoration bar (chat/NewChat) puts it into the bar's topic list. */
@RunWith(RobolectricTestRunner.class)
public class OldGroupChatTest {

    @Test
    public void writeTopic() throws Exception {
        signIn(uniqueName(), "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupWriteChatActivity.class)
                .putExtra("TYPE", 0).putExtra("GROUP_ID", 1).putExtra("GROUP_TITLE", "阳光花园业主群").putExtra("EXPORT_TYPE", -1);
        final GroupWriteChatActivity activity = Robolectric.buildActivity(GroupWriteChatActivity.class, intent).setup().get();
        String title = "瓷砖怎么选" + uniqueName();
        ((EditText) activity.findViewById(R.id.chat_writetheme_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("客厅想用大板砖，求推荐。");
        activity.findViewById(R.id.head_group_writetheme_reply).performClick();
        waitFor(activity::isFinishing);
        assertTrue(post("chat/GetChatList", "groupId=1&start=0&size=50").contains(title));
    }
}
