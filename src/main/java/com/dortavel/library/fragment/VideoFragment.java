/*
 * Lists device folders that hold videos or MP3 audio, grouped by MediaStore bucket, and opens the
 * tapped folder's file screen. onCreateView inflates the layout, wires the list and starts
 * ScanThread, then builds the adapter over the still-empty folders list. ScanThread runs both
 * MediaStore queries off the main thread, replaces the shared folders field with video folders
 * followed by audio folders, and posts message 1. The handler then pushes the new list into the
 * adapter and switches between the list and the empty view. A tap reads the same folders list by
 * position, so it must match what the adapter shows.
 */
package com.dortavel.library.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FolderTitleAdapter;
import com.dortavel.library.entity.FileEntity;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.widget.EmptyView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 视频列表fragment
 */
public class VideoFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private FolderTitleAdapter adapter;
    /**
     * Stored as FolderEntity.fileType; the click listener switches on these same values, 1 for
     * audio and 2 for video.
     */
    private final int typeAudio = 1;
    private final int typeVideo = 2;
    /**
     * Shared by both folder queries; their column indexes are looked up by these names, so each
     * query can only read the columns listed here.
     */
    private static String[] projection = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID
    };
    /**
     * Starts empty so the adapter can be built before any scan finishes; the scan thread later
     * replaces the whole reference rather than filling this list.
     */
    private List<FolderEntity> folders = new ArrayList<FolderEntity>();
    private EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_file, null);
        // initViews starts the scan before initAdapter runs. The scan's message is handled on the
        // thread running this method, so it cannot be processed before initAdapter returns.
        initViews();
        initAdapter();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_pic);
        emptyView = (EmptyView) rootView.findViewById(R.id.view_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the folders field directly, so this relies on the adapter
                // having been given the same list by the handler.
                FolderEntity model = folders.get(position);
                switch (model.fileType) {
                    // Audio folders open with 3 and video folders with 2, the values
                    // FileActivity.updateView routes to queryAudioFiles and queryVideoFiles.
                    case 1:
                        ToastUtils.openFolder(getActivity(), model.bucketId, 3, 1002);
                        break;
                    case 2:
                        ToastUtils.openFolder(getActivity(), model.bucketId, 2, 1002);
                        break;
                    default:
                        break;
                }
            }
        });
        new ScanThread().start();
    }

    private void initAdapter() {
        // Without mounted external storage no adapter is created. The handler then skips the scan
        // result, and the list stays empty.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            adapter = new FolderTitleAdapter(getActivity(), folders);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 视频文件夹扫描
     */
    public List<FolderEntity> queryVideoFolders() {
        List<FolderEntity> list = new ArrayList<FolderEntity>();
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return list;
        }
        // No selection or sort order, so every video row in external storage is read in the
        // provider's default order.
        final Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        FileEntity albumVideo;
        LinkedList<FileEntity> LinkVideos = new LinkedList<FileEntity>();
        if (cursor != null) {
            int idindex = cursor.getColumnIndex(MediaStore.Video.Media._ID);// 视频总ID
            int namedindex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);// 视频总路径
            int bucketindex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);// 文件夹名
            int bucketurl = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);// 文件夹id
            // Walks the cursor backwards from the last row, so files are collected last row first.
            // On an empty cursor isBeforeFirst is already true and the loop is skipped.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                albumVideo = new FileEntity();
                albumVideo.setImage_id(cursor.getInt(idindex));
                // The entity's name is the bucket (folder) display name, not the file name; the
                // folder title is taken from it below.
                albumVideo.setName(cursor.getString(bucketindex));
                albumVideo.setPath(cursor.getString(namedindex));
                albumVideo.setIs_treated(0);
                albumVideo.setBucketId(cursor.getInt(bucketurl));
                // Rows with a null or empty DATA path are dropped, so they neither count toward a
                // folder nor create one.
                if (!TextUtils.isEmpty(albumVideo.getPath())) {
                    LinkVideos.add(albumVideo);
                }
                cursor.moveToPrevious();
            }
            cursor.close();
        }
        // Groups files by bucket id. The first file seen for a bucket, the last matching cursor
        // row, supplies the folder's name and path. For example, rows in buckets 7, 7, 9 give two
        // folders holding 2 and 1 files.
        Hashtable<Integer, FolderEntity> table = new Hashtable<Integer, FolderEntity>();
        for (int i = 0; i < LinkVideos.size(); i++) {
            FileEntity al = (FileEntity) LinkVideos.get(i);
            FolderEntity folder = (FolderEntity) table.get(al.getBucketId());
            if (folder != null) {
                folder.fileList.add(al);
            } else {
                folder = new FolderEntity();
                folder.FolderName = al.getName();
                folder.path = getFolderPath(al.getPath(), al.getName());
                folder.fileList.add(al);
                folder.bucketId = al.getBucketId();
                folder.fileType = typeVideo;
                table.put(al.getBucketId(), folder);
            }
        }
        // Hashtable iteration order is unspecified, so folder order in the result does not follow
        // query order.
        for (Map.Entry<Integer, FolderEntity> entry : table.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * 音频文件夹扫描
     */
    public List<FolderEntity> queryAudioFolders() {
        List<FolderEntity> list = new ArrayList<FolderEntity>();
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return list;
        }
        // Queries the general Files table for rows with mime type audio/mpeg, reusing the video
        // projection's column names.
        final Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "mime_type=?", new String[]{"audio/mpeg"}, null);
        FileEntity albumVideo;
        LinkedList<FileEntity> LinkVideos = new LinkedList<FileEntity>();
        if (cursor != null) {
            int idindex = cursor.getColumnIndex(MediaStore.Video.Media._ID);// 文件ID
            int namedindex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);// 文件路径
            int bucketindex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);// 文件夹名
            int bucketurl = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);// 文件夹id
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                albumVideo = new FileEntity();
                albumVideo.setImage_id(cursor.getInt(idindex));
                albumVideo.setName(cursor.getString(bucketindex));
                albumVideo.setPath(cursor.getString(namedindex));
                albumVideo.setIs_treated(0);
                albumVideo.setBucketId(cursor.getInt(bucketurl));
                if (!TextUtils.isEmpty(albumVideo.getPath())) {
                    LinkVideos.add(albumVideo);
                }
                cursor.moveToPrevious();
            }
            cursor.close();
        }
        // Same grouping as the video scan, but each new folder is tagged typeAudio.
        Hashtable<Integer, FolderEntity> table = new Hashtable<Integer, FolderEntity>();
        for (int i = 0; i < LinkVideos.size(); i++) {
            FileEntity al = (FileEntity) LinkVideos.get(i);
            FolderEntity folder = (FolderEntity) table.get(al.getBucketId());
            if (folder != null) {
                folder.fileList.add(al);
            } else {
                folder = new FolderEntity();
                folder.FolderName = al.getName();
                folder.path = getFolderPath(al.getPath(), al.getName());
                folder.fileList.add(al);
                folder.bucketId = al.getBucketId();
                folder.fileType = typeAudio;
                table.put(al.getBucketId(), folder);
            }
        }
        for (Map.Entry<Integer, FolderEntity> entry : table.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Cuts the path before the last occurrence of the folder name as a whole directory, e.g.
     * "/sdcard/DCIM/Camera/a.mp4" with "Camera" gives "/sdcard/DCIM/" with its trailing slash. If
     * the name is not in the path it cuts at the last "/", so "/x/y/a.mp4" gives "/x/y" without
     * one.
     */
    private String getFolderPath(String path, String folderName) {
        // Wrapping the name in slashes matches only a whole directory, so "Cam" does not match
        // inside "/Camera/".
        int index = path.lastIndexOf("/" + folderName + "/");
        if (index != -1)
            return path.substring(0, index + 1);
        // Expects the path to contain a "/". With none, lastIndexOf gives -1 and substring(0, -1)
        // throws.
        return path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * 扫描线程
     */
    class ScanThread extends Thread {
        @Override
        public void run() {
            // Runs on the worker thread. The video list is a fresh ArrayList, so appending the
            // audio folders to it puts every video folder before every audio folder.
            folders = queryVideoFolders();
            folders.addAll(queryAudioFolders());
            // Message 1 is the only one the handler acts on; it is delivered on the handler's
            // thread, not this one.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (adapter != null) {
                        // Hands the freshly scanned list to the adapter before choosing between
                        // the empty view and the list, so an empty scan shows the empty view.
                        adapter.setFolders(folders);
                        if (folders.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            emptyView.setMode(EmptyView.Mode.TYPE_EMPTY_OTHER);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };
}
