/*
 * Lists the device's image folders. A background thread queries MediaStore for every image row and
 * groups the rows by bucket id into FolderEntity objects. It then swaps in the new folders list
 * and sends message 1, which the handler passes to the adapter while it switches between the list
 * and the empty view. Tapping a folder calls ToastUtils.openBucket with that bucket id and request
 * code 1002. The adapter is built only when external storage is mounted; without it the handler
 * shows nothing.
 */
package com.dortavel.library.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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
import java.util.Set;

public class PicFragment
        extends Fragment {

    private View rootView;
    private ListView listView;
    private EmptyView emptyView;
    private FolderTitleAdapter adapter;
    private List<FolderEntity> folders = new ArrayList<>();
    /**
     * The only message code handled; the worker sends it once the folders list has been replaced.
     */
    private final int loadDoneMessage = 1;

    /**
     * Only the image id, file path, bucket name and bucket id are read from each row.
     */
    private String[] queryColumns = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_file,
                null);
        initViews();
        setupAdapter();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_pic);
        emptyView = (EmptyView) rootView.findViewById(R.id.view_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes folders, the list the worker last assigned, which is the same list
                // handed to the adapter.
                FolderEntity folder = folders.get(position);
                ToastUtils.openBucket(getActivity(), folder.bucketId, 1002);
            }
        });

        // Started before setupAdapter runs, but the done message is handled on the main thread
        // after onCreateView returns, by which time the adapter exists if storage is mounted.
        FolderLoadThread loadThread = new FolderLoadThread();
        loadThread.start();
    }

    private void setupAdapter() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            adapter = new FolderTitleAdapter(getActivity(), folders);
            listView.setAdapter(adapter);
        }
    }

    class FolderLoadThread
            extends Thread {
        public void run() {

            // Replaces the field with a new list instead of filling the one the adapter holds.
            folders = queryFolders();
            handler.sendEmptyMessage(loadDoneMessage);
        }
    }

    /**
     * 线程消息处理，注意一般在新线程完成后都必须告知主线程进行更新
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loadDoneMessage:
                    // A null adapter means storage was not mounted, so neither the list nor the
                    // empty view is updated.
                    if (adapter != null) {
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

                default:
                    break;
            }
        }
    };

    private List<FolderEntity> queryFolders() {
        List<FolderEntity> fs = new ArrayList<FolderEntity>();

        // 从系统数据库中读取目录分组信息，注意这里_id是对应图片的_id，不是目录分组信息表中的
        Context context = getActivity();
        // Returns an empty list when the fragment is not attached to an activity.
        if (context == null)
            return fs;
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        queryColumns, null, null, null);
        LinkedList<FileEntity> nodes = new LinkedList<FileEntity>();
        if (cursor != null) {
            int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int pathIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketNameIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            // Reads from the last row back to the first; on an empty cursor isBeforeFirst is
            // already true, so the loop never runs.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                // 从后往前读取
                FileEntity node = new FileEntity();
                node.setImage_id(cursor.getInt(idIdx));
                node.setName(cursor.getString(bucketNameIdx));
                node.setPath(cursor.getString(pathIdx));
                node.setIs_treated(0);
                node.setBucketId(cursor.getInt(bucketIdIdx));
                // Rows without a file path are dropped.
                if (!TextUtils.isEmpty(node.getPath()))
                    nodes.add(node); // 添加节点
                cursor.moveToPrevious();
            }
            cursor.close();
        }
        // 下面对每个节点进行分组，并生成文件夹列表
        Hashtable<Integer, FolderEntity> hash = new Hashtable<Integer, FolderEntity>();
        for (int i = 0; i < nodes.size(); i++) {
            // 如果分组哈希表中已存在，则直接查表
            FileEntity n = nodes.get(i);
            // The first image seen in a bucket fixes the folder's name and path; later images in
            // that bucket are only appended.
            FolderEntity f = hash.get(n.getBucketId());
            if (f != null) {
                f.fileList.add(n);
            } else {
                f = new FolderEntity();
                f.FolderName = n.getName();

                // 截取到文件夹路径（由于系统没有直接提供路径信息，所以我们这里自己截取）
                f.path = getParentPath(n.getPath(), n.getName());
                f.fileList.add(n);
                f.bucketId = n.getBucketId();
                hash.put(n.getBucketId(), f);
            }
        }
        // 生成文件夹列表
        Set<Map.Entry<Integer, FolderEntity>> entrys = hash.entrySet();
        // The Hashtable's iteration order decides the order of the folders in the list.
        for (Map.Entry<Integer, FolderEntity> entry : entrys) {
            fs.add(entry.getValue());
        }
        return fs;
    }

    /**
     * Cuts at the last occurrence of the bucket name before the last "/". For "/sdcard/DCIM/Camera/a.jpg" with
     * "Camera", the index is 13, giving "/sdcard/DCIM/". Without a match it cuts at the last "/"
     * and has no trailing slash.
     */
    private String getParentPath(String path, String fileName) {
        // The search starts fileName.length() characters before the last "/", so only a match that
        // ends at or before that slash is found.
        int index = path.lastIndexOf(fileName, path.lastIndexOf("/") - fileName.length());
        if (index != -1)
            return path.substring(0, index);
        else
            return path.substring(0, path.lastIndexOf("/"));
    }
}
