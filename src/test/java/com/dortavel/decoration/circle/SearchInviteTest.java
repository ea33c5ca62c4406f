/*
 * Covers the search screens: keyword search of topics, the topics of a tag, inviting an expert to
 * a question, the search history and the @ contact list. Each test registers a user and starts the
 * app, then opens one screen by Intent, and usually polls with runner.runUntil until a row with
 * known text shows up. Some tests seed data first, through the API or the local search history
 * store. The runner is stopped after every test.
 */
package com.dortavel.decoration.circle;

import static com.dortavel.decoration.circle.CircleTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.SearchHistory;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.SearchHistoryStore;
import com.dortavel.decoration.invite.ui.SearchAtActivity;
import com.dortavel.decoration.invite.ui.SearchInviteActivity;
import com.dortavel.decoration.search.ui.SearchActivity;
import com.dortavel.decoration.search.ui.TagFilterActivity;
import com.dortavel.decoration.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

/** Search, topics under a tag, and inviting experts to answer. */
@RunWith(RobolectricTestRunner.class)
public class SearchInviteTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    /** A typed keyword shows the matching topics in the topic tab, and a refresh of them ends. */
    @Test
    public void searchTopics() throws Exception {
        register(runner);
        startApp(runner);
        final Activity search = runner.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class), 300);
        ((EditText) search.findViewById(R.id.edt_as_search)).setText("客厅");
        runner.runUntil(() -> search.findViewById(R.id.rv_fst_topic_result) != null
                && rowWith((RecyclerView) search.findViewById(R.id.rv_fst_topic_result), "晒晒我家的客厅") != null, 15000);
        // The list is taken as XRecyclerView so its refresh can be started directly.
        XRecyclerView topics = search.findViewById(R.id.rv_fst_topic_result);
        topics.refresh(); // a pull to refresh ends with the header done, not still spinning
        runner.run(2000);
        // Reads the private state of the private refreshHeader field by reflection, so renaming
        // either field breaks this check.
        assertEquals(3, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(topics, "refreshHeader"), "state"));
    }

    /** The topics of one tag. */
    @Test
    public void topicsOfTag() throws Exception {
        register(runner);
        startApp(runner);
        final Activity tag = runner.start(new Intent(RuntimeEnvironment.getApplication(), TagFilterActivity.class)
                .putExtra("tagId", 1).putExtra("tagType", 1).putExtra("tagName", "晒家"), 300);
        runner.runUntil(() -> tag.findViewById(R.id.rv_tag_data) != null
                && rowWith((RecyclerView) tag.findViewById(R.id.rv_tag_data), "晒晒我家的客厅") != null, 15000);
    }

    /** A tag filter already on top that is handed another tag shows that tag's topics. */
    @Test
    public void topicsOfNewTag() throws Exception {
        register(runner);
        startApp(runner);
        final Activity tag = runner.start(new Intent(RuntimeEnvironment.getApplication(), TagFilterActivity.class)
                .putExtra("tagId", 1).putExtra("tagType", 1).putExtra("tagName", "晒家"), 300);
        // The first tag's topic must show before the second tag is sent, so that a later change
        // can only come from the new Intent.
        runner.runUntil(() -> rowWith((RecyclerView) tag.findViewById(R.id.rv_tag_data), "晒晒我家的客厅") != null, 15000);
        // With FLAG_ACTIVITY_SINGLE_TOP, Android sends this Intent to the tag screen already on
        // top and does not make a new one.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), TagFilterActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("tagId", 2).putExtra("tagType", 1).putExtra("tagName", "避坑"), 300);
        // The first tag screen's own list is polled, so the check proves that this same instance
        // switched to the new tag.
        runner.runUntil(() -> rowWith((RecyclerView) tag.findViewById(R.id.rv_tag_data), "水电改造要注意什么") != null, 15000);
    }

    /** An expert from the recommended list is invited to answer the user's question. */
    @Test
    public void inviteExpert() throws Exception {
        User user = register(runner);
        // The question is made through the API, and its id comes back as Data.ReplyId.
        int question = api(user, "Question/PostQuestion", "ProjectId=3&Subject=" + URLEncoder.encode("地暖怎么选", "UTF-8")
                + "&Detail=x").getJSONObject("Data").getInt("ReplyId");
        startApp(runner);
        final Activity invite = runner.start(new Intent(RuntimeEnvironment.getApplication(), SearchInviteActivity.class)
                .putExtra("SearchInviteType", 1).putExtra("KEY_INVITE_QUESTION_ID", question), 300);
        runner.runUntil(() -> invite.findViewById(R.id.rv_fsr_rcmd) != null
                && rowWith((RecyclerView) invite.findViewById(R.id.rv_fsr_rcmd), "林设计") != null, 15000);
        rowWith((RecyclerView) invite.findViewById(R.id.rv_fsr_rcmd), "林设计").performClick();
        // The invite screen closing marks the end of the invitation request; the toast is checked
        // after that.
        runner.runUntil(() -> invite.isFinishing(), 15000);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // Inviting user 2 again returns a message with the quoted text, which shows that the tap
        // really invited user 2.
        assertTrue(api(user, "Question/InviteUserAnswerQuestion", "QuestionId=" + question + "&InviteUserId=2")
                .getString("Message").contains("已经邀请过了"));
    }

    /** The last history word, once the user deletes it, goes from the history list. */
    @Test
    public void deletedHistoryWordGoes() throws Exception {
        User user = register(runner);
        // One history word is saved to the local store before the search screen opens, so the
        // history list shows it on start.
        for (String word : new String[]{"客厅"}) {
            SearchHistory history = new SearchHistory();
            history.setUserId(user.getUserId());
            history.setSearchWord(word);
            history.setCreateTime(System.currentTimeMillis());
            new SearchHistoryStore().update(history);
        }
        startApp(runner);
        final Activity search = runner.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class), 300);
        final RecyclerView history = search.findViewById(R.id.rv_fshkw_history);
        runner.runUntil(() -> rowWith(history, "客厅") != null, 15000);
        // A long click on the row opens the delete dialog; its right-hand button confirms the
        // delete.
        rowWith(history, "客厅").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ds_right).performClick();
        runner.run(2000);
        assertNull(rowWith(history, "客厅"));
    }

    /** Scrolling to the end of the @ contact list shows no contact twice. */
    @Test
    public void contactListEndAddsNoDuplicates() throws Exception {
        User user = register(runner);
        // The user joins two groups, so the contact list draws on the members of both.
        api(user, "GroupUser/JoinGroup", "GroupId=1");
        api(user, "GroupUser/JoinGroup", "GroupId=2");
        startApp(runner);
        final Activity at = runner.start(new Intent(RuntimeEnvironment.getApplication(), SearchAtActivity.class), 300);
        final XRecyclerView list = at.findViewById(R.id.rv_fscl_contact);
        runner.runUntil(() -> rowWith(list, "林设计") != null, 15000);
        // The row count once the list has loaded; scrolling to the end must not change it.
        int rows = list.getAdapter().getItemCount();
        // The list is measured and laid out by hand at 480 by 150 pixels, because scrollBy does
        // nothing to a list that has no size.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150); // a short list window: the rows go past its end
        // Scrolls 2000 pixels, far past the rows, so the list rests at its end.
        list.scrollBy(0, 2000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // the user's scroll has come to rest at the end
        runner.run(2000);
        assertEquals(rows, list.getAdapter().getItemCount());
    }
}
