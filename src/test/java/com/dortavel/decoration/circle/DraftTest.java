/*
 * Draft tests run against the local server. The first test types a topic, leaves, picks save in
 * the dialog, then opens the draft box and checks that tapping the draft reopens the editor with
 * its text. The second test opens a question editor on a Posts draft that carries one tag,
 * deselects that tag in SelectTagActivity, leaves with a save, and reads the stored draft back
 * from PostsStore. Both tests take the latest dialog to be the leave prompt.
 */
package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.PostsStore;
import com.dortavel.decoration.circle.ui.CommentDraftActivity;
import com.dortavel.decoration.circle.ui.PostCommentActivity;
import com.dortavel.decoration.circle.ui.SelectTagActivity;
import com.dortavel.decoration.circle.ui.YeWenPublishActivity;
import com.dortavel.decoration.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drafts of posts. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** Leaving an unfinished topic saves it as a draft; the draft box reopens it. */
    @Test
    public void saveAndReopenDraft() throws Exception {
        User user = register(runner);
        startApp(runner);
        // The topic is built by TopicTest.topicOf for the user, circle 1 and the given name.
        final Activity write = runner.start(PostCommentActivity.createIntent(RuntimeEnvironment.getApplication(),
                TopicTest.topicOf(user, 1, "阳光花园")), 300);
        ((EditText) write.findViewById(R.id.et_title)).setText("厨房布局草稿");
        ((EditText) write.findViewById(R.id.et_content)).setText("U型还是L型");
        runner.run(200);
        // The back button on an unfinished topic raises the prompt used next.
        write.findViewById(R.id.imgbtn_back).performClick();
        runner.run(300);
        // Looks for a view whose text is exactly "保存" inside the prompt and taps its clickable
        // ancestor.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        runner.runUntil(() -> write.isFinishing(), 10000);
        final Activity drafts = runner.start(new Intent(RuntimeEnvironment.getApplication(), CommentDraftActivity.class), 300);
        final RecyclerView list = (RecyclerView) drafts.findViewById(R.id.rv_list);
        // The draft list fills in asynchronously, so the row is polled until it is laid out.
        runner.runUntil(() -> rowWith(list, "厨房布局草稿") != null, 10000);
        rowWith(list, "厨房布局草稿").performClick();
        // The old editor may still be on top while it finishes, so a new PostCommentActivity is
        // required.
        final Activity reopened = runner.runUntil(() -> runner.top() instanceof PostCommentActivity && runner.top() != write, 10000);
        assertEquals("U型还是L型", ((EditText) reopened.findViewById(R.id.et_content)).getText().toString());
    }

    /** A tag taken off a question draft stays off once the draft is saved again. */
    @Test
    public void removedTagStaysOffDraft() throws Exception {
        register(runner);
        startApp(runner);
        Posts draft = new Posts();
        // The draft starts with one tag, so the picker shows "水电" as already chosen.
        draft.setTagIds("3|水电");
        final Activity ask = runner.start(YeWenPublishActivity.createIntent(RuntimeEnvironment.getApplication(), draft, "装修问答", 3), 300);
        ((TextView) ask.findViewById(R.id.actv_title)).setText("水管怎么走");
        ask.findViewById(R.id.llyt_tag).performClick();
        final Activity pick = runner.runUntil(() -> runner.top() instanceof SelectTagActivity, 10000);
        // Tapping before the tags are shown would match nothing.
        runner.runUntil(() -> shows(pick.findViewById(R.id.tfly_tag_repository), "水电"), 10000);
        // Tapping the chosen tag takes it off; the next line confirms the selection.
        tap(pick.findViewById(R.id.tfly_tag_repository), "水电");
        pick.findViewById(R.id.tv_action).performClick();
        runner.runUntil(() -> runner.top() == ask, 10000);
        // Back is sent as a key event straight to the screen here, unlike the back-button click in
        // the first test.
        ask.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runner.run(300);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        runner.runUntil(() -> ask.isFinishing(), 10000);
        // TextUtils.isEmpty accepts both null and "" as "no tags". The lookup uses the id on the
        // same Posts object that was passed into createIntent.
        assertTrue(TextUtils.isEmpty(new PostsStore().findById(draft.getId().intValue()).getTagIds()));
    }
}
