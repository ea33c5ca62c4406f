/*
 * Covers decoration bars. The end-to-end test picks a bar type, creates a bar, writes a topic in
 * it and finds the bar by search. Other tests cover the search screen after an earlier instance
 * chose its topic tab, cell reuse in GroupTypeGridviewAdapter, and picking a type from the home
 * bar tab's popup. The home-screen tests use the shared runner, which is stopped after every test.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.decoration.adapter.GroupTypeGridviewAdapter;
import com.dortavel.decoration.entity.GroupTypeEntity;
import com.dortavel.decoration.start.AppRunner;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A decoration bar is created with a type picked on the type screen (group/NewGroup), its page shows it
 * (group/GetGroupInfo), a topic is written there (chat/NewChat), and the bar search finds it (group/Search).
 */
@RunWith(RobolectricTestRunner.class)
public class OldGroupChatTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    @Test
    public void createBarWriteTopicSearch() throws Exception {
        signIn(uniqueName(), "pass1234");
        HomeActivity home = oldHome(runner);
        home.findViewById(R.id.linear_group_id).performClick();
        // Gives the runner time for the tab switch before its create button is used.
        runner.run(300);
        home.findViewById(R.id.zxb_create_bar).performClick();
        final Activity create = next(runner, NewDecorationBarActivity.class);
        create.findViewById(R.id.llyt_group_type).performClick();
        Activity types = next(runner, GroupTypeSelectActivity.class);
        final ListView big = types.findViewById(R.id.lv_big_type);
        // The big-type list fills from the server first; tapping a big type fills the small-type
        // list, taken as the third child of the select area.
        runner.runUntil(() -> at(big, "兴趣群") >= 0, 15000);
        tap(big, "兴趣群");
        tap((ListView) ((ViewGroup) types.findViewById(R.id.llyt_select_type)).getChildAt(2), "装修交流");
        // Picking a small type must finish the type screen.
        assertTrue(types.isFinishing());
        // The type screen's result is handed to the create screen by hand; receiveResult matches
        // it to the request by the intent that started the type screen.
        shadowOf(create).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("装修交流", ((TextView) create.findViewById(R.id.tv_group_type)).getText().toString());

        // A unique bar name lets the later search find this bar alone.
        final String bar = "旧房翻新吧" + uniqueName();
        ((EditText) create.findViewById(R.id.et_group_title)).setText(bar);
        ((EditText) create.findViewById(R.id.et_group_description)).setText("老房子改造经验交流");
        create.findViewById(R.id.btn_create).performClick();
        final GroupChatListActivity page = next(runner, GroupChatListActivity.class);
        final ListView chats = page.findViewById(R.id.plv_group_chat_list);
        // The page's list header shows the title once the bar info has loaded.
        runner.runUntil(() -> shows(header(chats, R.id.tv_group_title), bar), 15000);

        page.findViewById(R.id.ib_writing_chat_subject).performClick();
        final Activity write = next(runner, GroupWriteChatActivity.class);
        String topic = "墙面起砂怎么办" + uniqueName();
        ((EditText) write.findViewById(R.id.chat_writetheme_title)).setText(topic);
        ((EditText) write.findViewById(R.id.edit_content)).setText("刷漆前要不要铲墙皮？");
        write.findViewById(R.id.head_group_writetheme_reply).performClick();
        runner.runUntil(write::isFinishing, 15000);
        // The topic is checked on the server under the new bar's groupId, read from the page's
        // mGroupInfoEntity.
        assertTrue(post("chat/GetChatList", "groupId=" + page.mGroupInfoEntity.groupId + "&start=0&size=50").contains(topic));

        // The bar page is closed, and the search is opened from the search entry in the home bar
        // list's header.
        page.finish();
        header((ListView) home.findViewById(R.id.pull_refresh_zxb_listview), R.id.zxb_home_search_linear_id)
                .findViewById(R.id.zxb_home_search_linear_id).performClick();
        final Activity search = next(runner, GroupSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_key)).setText(bar);
        search.findViewById(R.id.tv_search).performClick();
        final ListView found = search.findViewById(R.id.lv_search_result);
        runner.runUntil(() -> at(found, bar) >= 0, 15000);
    }

    /** The bar search opened again after its topic tab was last chosen lists the bars found on its bar tab. */
    @Test
    public void searchReopenedAfterTopicTab() throws Exception {
        GroupSearchActivity first = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        // The first instance chooses the topic tab and is finished, so the second one starts after
        // that choice.
        first.findViewById(R.id.tv_theme).performClick();
        first.finish();
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("北欧风");
        search.findViewById(R.id.tv_search).performClick();
        final ListView found = search.findViewById(R.id.lv_search_result);
        // The search must list the matching bar, a bar-tab result.
        waitFor(() -> at(found, "北欧风爱好者") >= 0);
    }

    /** A type cell the grid hands back for another type carries that type, as the tap on it reads. */
    @Test
    public void reusedTypeCellCarriesItsType() {
        // all keeps the default type, while design has type 3.
        GroupTypeEntity all = new GroupTypeEntity(), design = new GroupTypeEntity();
        all.name = "全部";
        design.type = 3;
        design.name = "设计";
        GroupTypeGridviewAdapter types = new GroupTypeGridviewAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(all, design));
        // The cell built for position 0 is passed back as convertView for position 1, the way a
        // scrolling grid reuses cells; its ViewHolder id must then be 3.
        View cell = types.getView(1, types.getView(0, null, null), null);
        assertEquals(3, ((GroupTypeGridviewAdapter.ViewHolder) cell.getTag()).id);
    }

    /** A type tapped in the bar tab's type popup becomes the tab's type and closes the popup. */
    @Test
    public void typePickedInPopup() throws Exception {
        HomeActivity home = oldHome(runner);
        home.findViewById(R.id.linear_group_id).performClick();
        runner.run(300);
        home.findViewById(R.id.zxb_type_linear_id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.zhuangxiu_gridview_id);
        // The second cell's label is read by building that cell directly, then tapped by that
        // name.
        String name = ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.grounp_type_textview_id)).getText().toString();
        tap(grid, name);
        // The picked name must show in the tab's type label, and the popup must be closed.
        assertEquals(name, ((TextView) home.findViewById(R.id.zxb_type_text_id)).getText().toString());
        assertFalse(popup.isShowing());
    }
}
