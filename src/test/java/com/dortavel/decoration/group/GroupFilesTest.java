/*
 * Tests the group file list and the upload file picker under Robolectric. Two files are added to a
 * fresh group, both rows must show, and the search box filters to one. That file is then deleted,
 * and the server list must keep exactly one. The picker test opens a folder of six files and taps
 * each in turn. It checks that only five end up in `SelectFileActivity.selectedFiles`, and that
 * the sixth stays unticked after a place is freed.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.ui.SelectFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The group's files are listed, searched by name, and the owner deletes one; the upload's file picker takes five at a time. */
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
        // Both rows must be present before searching, so the filter check that follows means
        // something.
        waitFor(() -> findRow(list, "装修合同.pdf") != null && findRow(list, "水电图.jpg") != null);

        ((EditText) files.findViewById(R.id.et_text)).setText("合同");
        // Idling the main looper for 1 s lets any delayed search posted by the text change run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> findRow(list, "水电图.jpg") == null);
        rowWith(list, "装修合同.pdf").performClick();
        // Menu item 1 is the delete choice; its dialog is then confirmed.
        pickMenu(1);  // 删除
        tapDialog(R.id.tv_ds_right);
        waitFor(() -> findRow(list, "装修合同.pdf") == null);
        // Of the two files, only the undeleted one remains on the server.
        assertEquals(1, api(me, "GroupFile/GetGroupFileList", "GroupId=" + id).getJSONArray("List").length());
    }

    /** A sixth file tapped while five are picked stays unticked, also once a place is freed. */
    @Test
    public void sixthFileIsNotTicked() throws Exception {
        phone();
        File folder = new File(Environment.getExternalStorageDirectory(), "六个文件");
        folder.mkdirs();
        for (int i = 1; i <= 6; i++) Files.write(new File(folder, "f" + i + ".txt").toPath(), new byte[10]);
        FileUtils.rootPath = Environment.getExternalStorageDirectory().getPath();
        SelectFileActivity picker = open(SelectFileActivity.class, from -> ToastUtils.openFileSelector(from, 1, 3, 1001));
        picker.findViewById(R.id.tv_tab_other).performClick();
        waitFor(() -> picker.findViewById(R.id.lv_filelist) != null);
        final ListView list = (ListView) picker.findViewById(R.id.lv_filelist);
        waitFor(() -> findRow(list, "六个文件") != null);
        tapRow(list, rowWith(list, "六个文件"));
        waitFor(() -> findRow(list, "f6.txt") != null);
        // All six are tapped in order; the sixth tap comes when five are already picked.
        for (int i = 1; i <= 6; i++) tapRow(list, rowWith(list, "f" + i + ".txt"));
        // `selectedFiles` is static, so it holds the picks made on this screen.
        assertEquals(5, SelectFileActivity.selectedFiles.size());
        // Tapping `f1.txt` again frees a place among the five.
        tapRow(list, rowWith(list, "f1.txt"));
        // The refused tap on `f6.txt` was not kept, so freeing a place does not tick it.
        assertFalse(rowWith(list, "f6.txt").findViewById(R.id.imgv_checkstate).isSelected());
    }
}
