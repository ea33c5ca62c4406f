package com.dortavel.nimim;

import static com.dortavel.decoration.chat.ChatTestSupport.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.decoration.dao.entity.User;
import com.dortavel.nimim.chat.ui.SingleChatActivity;
import com.dortavel.nimim.common.constant.IntentExtras;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J53: the IM library's own chat screen sends a text and shows it again when reopened. */
@RunWith(RobolectricTestRunner.class)
public class OldChatScreenTest {

    @Test
    public void textIsSentAndKept() throws Exception {
        User friend = signUp(uniqueName());
        logIn(signUp(uniqueName()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class);
        intent.putExtra(IntentExtras.ACCOUNT, friend.getIMAccount());
        intent.putExtra(IntentExtras.SESSION_TYPE, SessionTypeEnum.P2P);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_chat_content)).setText("hello [face:2]");
        chat.findViewById(R.id.bt_send).performClick();
        SingleChatActivity again = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        final ListView messages = (ListView) again.findViewById(R.id.lv_messages);
        waitFor(() -> findRow(messages, "hello") != null);
    }
}
