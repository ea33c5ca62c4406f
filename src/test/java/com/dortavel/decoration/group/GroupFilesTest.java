package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.utils.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The group's files are listed, searched by name, and the owner deletes one. */
@RunWith(RobolectricTestRunner.class)
public class GroupFilesTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void browseSearchDelete() throws Exception {
        User me = me();
        final int id = myGroup(me, "文件群");
        groupFile(me, id, "装修合同.pdf", "contract".getBytes("UTF-8"));
        groupFile(me, id, "水电图.jpg", "wiring".getBytes("UTF-8"));
        phone();
        GroupFileDownloadListActivity files = open(GroupFileDownloadListActivity.class, from -> Navigator.openGroupFileDownloadList(from, id, 0, 0));
        final ViewGroup list = (ViewGroup) files.findViewById(R.id.rcly_download);
        waitFor(() -> findRow(list, "装修合同.pdf") != null && findRow(list, "水电图.jpg") != null);

        ((EditText) files.findViewById(R.id.et_text)).setText("合同");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> findRow(list, "水电图.jpg") == null);
        rowWith(list, "装修合同.pdf").performClick();
        pickMenu(1);  // 删除
        tapDialog(R.id.tv_ds_right);
        waitFor(() -> findRow(list, "装修合同.pdf") == null);
        assertEquals(1, api(me, "GroupFile/GetGroupFileList", "GroupId=" + id).getJSONArray("List").length());
    }
}
