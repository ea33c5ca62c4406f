/*
 * Tests group file downloads under Robolectric. A file chosen from the group list is downloaded by
 * queued services, and its bytes on the phone are compared with what was uploaded. A paused
 * download is rebuilt from a stored GroupFile record plus a temp file, then continued from the
 * transfers screen. The result must keep the local bytes and fetch only the rest. Finally,
 * DownloadManager is asked twice at once for one URL, and the cached file must equal the body.
 */
package com.dortavel.decoration.group;

import static com.dortavel.decoration.chat.ChatTestSupport.*;
import static com.dortavel.decoration.group.GroupTestSupport.*;
import static org.junit.Assert.assertArrayEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;
import com.dortavel.decoration.groupfile.download.FilePaths;
import com.dortavel.decoration.groupfile.fragment.GroupFileDownloadFragment;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.groupfile.ui.UploadAndDownloadActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.download.DownloadManager;
import com.dortavel.decoration.utils.download.DownloadObserver;
import com.dortavel.decoration.utils.storage.AppDirs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** A group file chosen for download shows on the download tab and ends up on the phone; a paused one resumes. The app's
 *  download manager, asked twice at once for one file, writes it once. */
@RunWith(RobolectricTestRunner.class)
public class GroupFileDownloadTest {

    @After
    public void closeScreens() {
        closeAll();
    }


    @Test
    public void downloadedFileIsOnThePhone() throws Exception {
        User me = me();
        final int group = myGroup(me, "下载群");
        // The body is 300 × 1024 = 307200 bytes. `i * 31` wraps when cast to a byte (i = 9 gives
        // 279, which is 23), so nearby bytes differ and misplaced data is caught.
        byte[] body = new byte[300 * 1024];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        final int file = groupFile(me, group, "效果图.pdf", body);
        phone();

        GroupFileDownloadListActivity files = open(GroupFileDownloadListActivity.class, from -> Navigator.openGroupFileDownloadList(from, group, 0, 0));
        final ViewGroup list = (ViewGroup) files.findViewById(R.id.rcly_download);
        waitFor(() -> findRow(list, "效果图.pdf") != null);
        rowWith(list, "效果图.pdf").performClick();
        // Menu item 0 is the download choice; it leads on to the transfers screen.
        pickMenu(0);  // 下载
        UploadAndDownloadActivity transfers = next(files, UploadAndDownloadActivity.class);
        runServices();
        // Idling the main looper for 2 s lets the progress and finish updates posted by the
        // download run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        final ViewGroup downloads = (ViewGroup) fragment(transfers, GroupFileDownloadFragment.class).getView().findViewById(R.id.lv_download);
        // The download row shows its view label only when the download has finished.
        waitFor(() -> findRow(downloads, "查看") != null);
        // The saved file's path is built from the file id and name, as the app builds it.
        assertArrayEquals(body, Files.readAllBytes(Paths.get(FilePaths.getFilePath(file, "效果图.pdf"))));
    }

    /** A paused download goes on from the bytes already on the phone: only the rest is fetched. */
    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        User me = me();
        final int group = myGroup(me, "续传群");
        byte[] body = new byte[300 * 1024];
        // `i * 13 + 1` differs from the kept bytes (all 7) at many offsets, so where each byte
        // came from can be told.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 13 + 1);
        final int file = groupFile(me, group, "图纸.pdf", body);
        phone();
        // what a download paused after 100 KB left behind: its record and its temp file
        byte[] kept = new byte[100 * 1024];
        java.util.Arrays.fill(kept, (byte) 7);
        GroupFile record = new GroupFile();
        record.setFileId(file);
        record.setFileName("图纸.pdf");
        record.setGroupId(group);
        record.setUserId(me.getUserId());
        // The type and state are stored as given; together with the sizes they make the record a
        // paused download.
        record.setType(1);
        record.setState(2);
        record.setCompeleteSize(kept.length);
        record.setTotalSize(body.length);
        // The record's URL is the DownloadUrl the server lists for this file, so resuming fetches
        // from the real source.
        record.setUrl(api(me, "GroupFile/GetGroupFileList", "GroupId=" + group).getJSONArray("List").getJSONObject(0).getString("DownloadUrl"));
        new GroupFileStore().save(record);
        // The temp file's folder may not exist yet, and Files.write would fail without it.
        new File(FilePaths.getTempFilePath(file, "图纸.pdf")).getParentFile().mkdirs();
        Files.write(Paths.get(FilePaths.getTempFilePath(file, "图纸.pdf")), kept);

        GroupFileDownloadListActivity files = open(GroupFileDownloadListActivity.class, from -> Navigator.openGroupFileDownloadList(from, group, 0, 0));
        files.findViewById(R.id.imgv_upload_or_download_list).performClick();
        UploadAndDownloadActivity transfers = next(files, UploadAndDownloadActivity.class);
        runServices();
        ((ViewPager) transfers.findViewById(R.id.vp_list)).setCurrentItem(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final ViewGroup downloads = (ViewGroup) fragment(transfers, GroupFileDownloadFragment.class).getView().findViewById(R.id.lv_download);
        // The stored record appears as a row showing its continue label.
        waitFor(() -> findRow(downloads, "继续") != null);
        rowWith(downloads, "继续").findViewById(R.id.tv_start).performClick();
        waitFor(() -> findRow(downloads, "查看") != null);
        // Expected is the body with its first 102400 bytes replaced by 7s. If the download
        // restarted from 0, the file would equal the plain body and this would fail. So passing
        // proves the resume started at byte 102400.
        byte[] expected = body.clone();
        System.arraycopy(kept, 0, expected, 0, kept.length);
        assertArrayEquals(expected, Files.readAllBytes(Paths.get(FilePaths.getFilePath(file, "图纸.pdf"))));
    }

    @Test
    public void sameFileAskedTwiceAtOnceIsWrittenOnce() throws Exception {
        User me = me();
        byte[] body = new byte[300 * 1024];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 17 + 3);
        int group = myGroup(me, "两次下载群");
        groupFile(me, group, "两次.pdf", body);
        String url = api(me, "GroupFile/GetGroupFileList", "GroupId=" + group).getJSONArray("List").getJSONObject(0).getString("DownloadUrl");
        // A one-slot array is used because an anonymous class may only capture effectively final
        // locals, and the count must change.
        final int[] ended = new int[1];
        // Both calls start back to back, without waiting for the first, so the two requests
        // overlap.
        for (int i = 0; i < 2; i++) {
            DownloadManager.getInstance().download(RuntimeEnvironment.getApplication(), url, "两次.pdf", new DownloadObserver() {
                @Override
                public void onComplete() {
                    ended[0]++;
                }
            });
        }
        // Both observers must report completion, not only one.
        waitFor(() -> ended[0] == 2);
        // The file, named as given in the app's external cache dir, must equal the body exactly,
        // with no doubled or mixed bytes from the two requests.
        assertArrayEquals(body, Files.readAllBytes(new File(AppDirs.getExternalCacheDir(RuntimeEnvironment.getApplication()), "两次.pdf").toPath()));
    }
}
