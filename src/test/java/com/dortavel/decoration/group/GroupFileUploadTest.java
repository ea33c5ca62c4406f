/*
 * Tests group file uploads and the local file picker under Robolectric. A local file is picked by
 * answering the picker's result intent, and queued services then upload it. The server's FileName,
 * FileSize and FileMd5 are checked against the bytes. A paused upload is built from one chunk
 * already sent plus a stored GroupFile record, then continued from the transfers screen. Other
 * tests start the upload service and check it does not stop itself. Two tests check the picker's
 * "全部文件" tab on awkward folders, using the shared `allFiles` helper.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;
import com.dortavel.decoration.groupfile.fragment.GroupFileUploadFragment;
import com.dortavel.decoration.groupfile.service.GroupFileUploadService;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.groupfile.ui.UploadAndDownloadActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.ui.SelectFileActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** A local file picked for upload goes to the group in chunks and is then in the group's files; a paused one resumes. */
@RunWith(RobolectricTestRunner.class)
public class GroupFileUploadTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void pickedFileIsUploadedInChunks() throws Exception {
        User me = me();
        final int group = myGroup(me, "上传群");
        token();
        phone();
        byte[] body = new byte[450 * 1024];  // three chunks of at most 200 KB
        // The `i / 1000` term adds 1 every 1000 bytes (0 for 0–999, 1 for 1000–1999), so no chunk
        // repeats the bytes of another.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7 + i / 1000);
        File local = new File(Environment.getExternalStorageDirectory(), "报价单.xls");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), body);

        GroupFileDownloadListActivity files = open(GroupFileDownloadListActivity.class, from -> Navigator.openGroupFileDownloadList(from, group, 0, 0));
        files.findViewById(R.id.imgv_upload).performClick();
        pickMenu(0);  // 本地文件
        // the file picker answers with the chosen file
        Intent picker = shadowOf(files).getNextStartedActivityForResult().intent;
        FolderEntity chosen = new FolderEntity();
        chosen.FolderName = local.getName();
        // The entity's ImageUrl carries the local path the upload reads from.
        chosen.ImageUrl = local.getPath();
        chosen.size = body.length;
        ArrayList<FolderEntity> result = new ArrayList<>();
        result.add(chosen);
        shadowOf(files).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", result));
        // The upload runs in a queued service, so it starts only when the services run.
        runServices();
        next(files, UploadAndDownloadActivity.class);

        waitFor(() -> api(me, "GroupFile/GetGroupFileList", "GroupId=" + group).getJSONArray("List").length() == 1);
        JSONObject uploaded = api(me, "GroupFile/GetGroupFileList", "GroupId=" + group).getJSONArray("List").getJSONObject(0);
        assertEquals("报价单.xls", uploaded.getString("FileName"));
        // FileSize must be the full 460800 bytes, so every chunk arrived.
        assertEquals(body.length, uploaded.getInt("FileSize"));
        assertEquals(md5(body), uploaded.getString("FileMd5"));
    }

    /** A paused upload whose first chunk reached the server goes on from that offset and completes the file. */
    @Test
    public void pausedUploadResumesAtItsOffset() throws Exception {
        User me = me();
        final int group = myGroup(me, "续传上传群");
        token();
        phone();
        byte[] body = new byte[350 * 1024];
        // The body is 350 × 1024 = 358400 bytes: one 204800-byte chunk already sent and 153600
        // left.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 11 + i / 500);
        File local = new File(Environment.getExternalStorageDirectory(), "施工图.dwg");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), body);
        // the first 200 KB chunk went up before the upload was paused
        int file = newGroupFile(me, group, local.getName(), body);
        chunk(me, file, 0, java.util.Arrays.copyOf(body, 200 * 1024), false);
        GroupFile paused = new GroupFile();
        paused.setFileId(file);
        paused.setFileName(local.getName());
        // For an upload the record's URL is the local path, unlike a download record, which holds
        // the server URL.
        paused.setUrl(local.getPath());
        paused.setGroupId(group);
        paused.setUserId(me.getUserId());
        paused.setType(2);
        paused.setState(2);
        // The complete size matches what the server holds, so resuming should send from byte
        // 204800 on.
        paused.setCompeleteSize(200 * 1024);
        paused.setTotalSize(body.length);
        new GroupFileStore().save(paused);

        GroupFileDownloadListActivity files = open(GroupFileDownloadListActivity.class, from -> Navigator.openGroupFileDownloadList(from, group, 0, 0));
        files.findViewById(R.id.imgv_upload_or_download_list).performClick();
        UploadAndDownloadActivity transfers = next(files, UploadAndDownloadActivity.class);
        final ViewGroup uploads = (ViewGroup) fragment(transfers, GroupFileUploadFragment.class).getView().findViewById(R.id.rcly_upload);
        waitFor(() -> findRow(uploads, "继续") != null);
        rowWith(uploads, "继续").findViewById(R.id.tv_start).performClick();
        runServices();
        waitFor(() -> api(me, "GroupFile/GetGroupFileList", "GroupId=" + group).getJSONArray("List").length() == 1);
        // The MD5 of the whole body only matches if the two parts joined at the right offset.
        assertEquals(md5(body), api(me, "GroupFile/GetGroupFileList", "GroupId=" + group).getJSONArray("List").getJSONObject(0).getString("FileMd5"));
    }

    /** The upload service, once started, stays on for the uploads and network changes that reach it later. */
    @Test
    public void uploadServiceStaysStarted() throws Exception {
        User me = me();
        Navigator.startGroupFileUpload(RuntimeEnvironment.getApplication(), me.getUserId(), myGroup(me, "常驻上传群"), 0, "", "", 0);
        // The intent the Navigator call started is taken, so the service is built exactly as the
        // app would start it.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Service service = Robolectric.buildService(GroupFileUploadService.class, start).create().startCommand(0, 1).get();
        // The one-second pause gives the service time to stop itself if it would do so after
        // handling the start.
        Thread.sleep(1000);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    /** All files: a row long-pressed right after a folder is tapped, before its listing is in, leaves the picker working. */
    @Test
    public void longPressWhileFolderOpensKeepsPicker() throws Exception {
        phone();
        File folder = new File(Environment.getExternalStorageDirectory(), "图纸");
        folder.mkdirs();
        Files.write(new File(folder, "说明.txt").toPath(), new byte[10]);
        final ListView list = allFiles("图纸");
        tapRow(list, rowWith(list, "图纸"));
        // The long-press is made right after the folder tap, with no wait, so it lands while the
        // folder's listing is still loading.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The picker still working is shown by the folder's file appearing after the long-press.
        waitFor(() -> findRow(list, "说明.txt") != null);
    }

    /** All files: a folder holding a broken link beside a file lists the file once. */
    @Test
    public void folderWithBrokenLinkListsItsFile() throws Exception {
        phone();
        File folder = new File(Environment.getExternalStorageDirectory(), "资料");
        folder.mkdirs();
        Files.write(new File(folder, "a.txt").toPath(), new byte[10]);
        // `b.txt` points to a `gone` entry that is never made, so the folder holds a broken link
        // beside `a.txt`.
        Files.createSymbolicLink(new File(folder, "b.txt").toPath(), new File(folder, "gone").toPath());
        final ListView list = allFiles("资料");
        tapRow(list, rowWith(list, "资料"));
        waitFor(() -> findRow(list, "a.txt") != null);
        int rows = 0;
        // Every shown row is counted, not just the first match, so a repeated `a.txt` row would
        // push the count above 1.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), "a.txt")) rows++;
        assertEquals(1, rows);
    }

    /** The list of the local file picker (as the upload menu opens it) on its "全部文件" tab, once it shows the folder. */
    private static ListView allFiles(String folder) throws Exception {
        // The picker's root is set to the emulated external storage, where the tests write their
        // folders.
        FileUtils.rootPath = Environment.getExternalStorageDirectory().getPath();
        SelectFileActivity picker = open(SelectFileActivity.class, from -> ToastUtils.openFileSelector(from, 1, 3, 1001));
        // The list view is made only when this tab opens, hence the wait for it to be non-null
        // before the cast.
        picker.findViewById(R.id.tv_tab_other).performClick();
        waitFor(() -> picker.findViewById(R.id.lv_filelist) != null);
        final ListView list = (ListView) picker.findViewById(R.id.lv_filelist);
        waitFor(() -> findRow(list, folder) != null);
        return list;
    }
}
