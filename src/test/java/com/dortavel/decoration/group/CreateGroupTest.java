/*
 * Creates a group from the hot groups page, step by step as a user would. The name and remark are
 * typed, a type is picked on the type screen, and the place and cover are fed in the way their own
 * screens hand them back. After the screen is sent, the test checks the finish screen's title and
 * the server's list of groups the user created. The static helpers from the chat and group test
 * support classes start screens, follow started activities, wait and close every screen after the
 * test.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.model.PlaceInfo;
import com.dortavel.decoration.group.ui.GroupCreateFinishActivity;
import com.dortavel.decoration.group.ui.GroupEditInfoOrCreateActivity;
import com.dortavel.decoration.group.ui.GroupTypeActivity;
import com.dortavel.decoration.team.ui.TeamListActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** The hot groups page lists teams; "new group" there creates a group the user then owns. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void createdGroupIsAmongMyGroups() throws Exception {
        User me = me();
        TeamListActivity teams = start(TeamListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class));
        final ViewGroup list = (ViewGroup) teams.findViewById(R.id.lv_group_list);
        // The list of teams must have loaded before the create button is tapped.
        waitFor(() -> findRow(list, "城东片区") != null);

        teams.findViewById(R.id.iv_create_group).performClick();
        // next is only called once the tap has actually started an activity.
        waitFor(() -> shadowOf(teams).peekNextStartedActivity() != null);
        final GroupEditInfoOrCreateActivity edit = next(teams, GroupEditInfoOrCreateActivity.class);
        String name = "新群" + uniqueName();
        ((EditText) edit.findViewById(R.id.et_edit_group_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_group_remark)).setText("本小区业主装修交流用的群");

        // the type is picked on the type screen from the server's list
        edit.findViewById(R.id.ll_edit_group_style).performClick();
        final GroupTypeActivity types = next(edit, GroupTypeActivity.class);
        final ExpandableListView typeList = (ExpandableListView) types.findViewById(R.id.lv_group_type);
        // Waits for the server's two type groups before one is expanded.
        waitFor(() -> typeList.getExpandableListAdapter().getGroupCount() == 2);
        typeList.expandGroup(0);
        // Once group 0 is expanded, flat position 1 is its first child; position 0 is the group
        // header.
        typeList.performItemClick(null, 1, 0);
        assertEquals("业主群", ((TextView) edit.findViewById(R.id.tv_edit_group_style)).getText().toString());

        // the place as the position search posts it, the picture as the crop screen hands it back
        PlaceInfo place = new PlaceInfo();
        place.setName("阳光花园");
        place.setLevel(1);
        // Posting a PlaceInfo on the default EventBus stands in for the position search screen
        // handing back its place.
        EventBus.getDefault().post(place);
        ArrayList<LocalMedia> cropped = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        // The cover file is downloaded from the test server, so the crop path points to a real
        // picture on disk.
        media.setCutPath(download("http://127.0.0.1:18080/files/seed-2e8b57.png").getPath());
        cropped.add(media);
        // The broadcast carries the same action and extra the edit screen listens for, with the
        // cropped list as the crop screen would send it.
        edit.sendBroadcast(new Intent("app.action.crop_data").putExtra("select_result", cropped));
        // the uploaded cover is put in the picture view
        waitFor(() -> ((ImageView) edit.findViewById(R.id.iv_group_picture)).getDrawable() != null);

        edit.findViewById(R.id.tv_action).performClick();
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        GroupCreateFinishActivity done = next(edit, GroupCreateFinishActivity.class);
        assertEquals("建群成功", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        // The user's created groups on the server must include the new, uniquely named group.
        assertTrue(api(me, "Group/GetMyGroupList", "").getJSONArray("CreatedList").toString().contains(name));
    }

    /**
     * Copies the URL's content into a new temporary PNG file and returns it.
     */
    private static File download(String url) throws Exception {
        File file = File.createTempFile("cover", ".png");
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream; both
            // streams are closed by try-with-resources.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }
}
