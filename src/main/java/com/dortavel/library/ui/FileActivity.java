/*
 * Shows the video or audio files of one MediaStore bucket so the user can pick files to upload.
 * onCreate reads bucketId and fileType from the intent, then updateView runs the matching query
 * and marks files already present in the static SelectFileActivity.selectedFiles list. The adapter
 * gets this activity's handler and posts message 1, which refreshes the count-and-size summary
 * from that same static list. The upload button caps the selection at five files and checks the
 * network type; a mobile network first asks for confirmation. It then finishes with RESULT_OK, and
 * the selection itself travels through SelectFileActivity's static fields rather than the result
 * intent.
 */
package com.dortavel.library.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FolderSelectAdapter;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.FileSizeUtils;
import com.dortavel.library.file.NetworkUtil;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.widget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地文件上传界面
 */
public class FileActivity extends AppCompatActivity {

    private TextView actionView;
    private TextView titleView;
    private ImageView backButton;
    private FolderSelectAdapter adapter;
    private ListView listView;
    /**
     * Replaced by updateView with the query result. Each entry is one file, and its bucketId field
     * holds the file's _ID rather than a bucket id.
     */
    public List<FolderEntity> files = new ArrayList<FolderEntity>();
    /**
     * 2 selects the video query and 3 the audio query; any other value, including the 0 left when
     * no extras are sent, leaves the list empty.
     */
    private int fileType;
    private int bucketId;
    private LinearLayout uploadLayout;
    private TextView selectedText;
    private Button uploadButton;
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        if (getIntent().getExtras() != null) {
            // getInt returns 0 for a missing key, so an intent without this extra queries bucket
            // 0.
            bucketId = getIntent().getExtras().getInt("bucketId");
            fileType = getIntent().getExtras().getInt("fileType");
        }
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        actionView = (TextView) findViewById(R.id.tv_action);
        listView = (ListView) findViewById(R.id.lv_file);
        titleView = (TextView) findViewById(R.id.tv_title);
        uploadLayout = (LinearLayout) findViewById(R.id.llyt_upload);
        selectedText = (TextView) findViewById(R.id.tv_selected_file);
        uploadButton = (Button) findViewById(R.id.btn_upload);
        // Built over the initial empty list before updateView swaps in the real one. The handler
        // lets the adapter trigger summary refreshes.
        adapter = new FolderSelectAdapter(this, files, handler);
        listView.setAdapter(adapter);
        actionView.setVisibility(View.GONE);
        backButton.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Must follow the adapter assignment, because updateView calls adapter.setFolders.
        updateView();
    }

    private void updateView() {
        titleView.setText("本地文件");
        actionView.setText("确定");
        switch (fileType) {
            case 2:
                files = queryVideoFiles(bucketId);
                break;
            case 3:
                files = queryAudioFiles(bucketId);
                break;
            default:
                break;
        }
        // Marks a queried file as selected when its path equals the ImageUrl of an entry in the
        // static selection, checking every pair. Each selected entry's ImageUrl must be non-null,
        // since equals is called on it.
        if (SelectFileActivity.selectedFiles != null) {
            for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
                for (int j = 0; j < files.size(); j++) {
                    if (SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(files.get(j).ImageUrl)) {
                        files.get(j).isSelected = true;
                    }
                }
            }
        }
        adapter.setFolders(files);
        if (files != null && files.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 音频文件查询
     */
    private LinkedList<FolderEntity> queryAudioFiles(int bucketId) {
        LinkedList<FolderEntity> view_images = new LinkedList<FolderEntity>();
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED};
        // The first argument binds to bucket_id and the next three to the accepted mime types, in
        // that order.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "bucket_id = ? and (mime_type=? or mime_type=? or mime_type=?)", new String[]{String.valueOf(bucketId), "audio/mpeg", "application/vnd.android", "application/octet-stream"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FolderEntity image = new FolderEntity();
                // Holds the file's own _ID, not its bucket.
                image.bucketId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                image.ImageUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                long folder_num = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED));
                // DATE_MODIFIED is in seconds, so it is scaled to milliseconds; for example, 1000
                // becomes 1000000.
                image.fileEditDate = folder_num * 1000;
                // Uses the last path segment as the shown name, for example "a.mp3" from
                // "/sdcard/Music/a.mp3".
                image.FolderName = new File(image.ImageUrl).getName();
                image.size = size;
                image.fileSize = FileSizeUtils.formatFileSize(size);
                // Files reporting size 0 are left out of the list.
                if (size > 0) {
                    view_images.add(image);
                }
            }
            cursor.close();
        }
        return view_images;
    }

    /**
     * 视频文件查询
     */
    private LinkedList<FolderEntity> queryVideoFiles(int bucketId) {
        LinkedList<FolderEntity> view_images = new LinkedList<FolderEntity>();
        String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
        // Video rows need only the bucket filter; no mime type check is applied.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ?", new String[]{String.valueOf(bucketId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FolderEntity image = new FolderEntity();
                image.bucketId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                image.ImageUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long folder_num = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                image.fileEditDate = folder_num * 1000;
                // Unlike the audio query, the shown name comes from the DISPLAY_NAME column.
                image.FolderName = folderName;
                image.size = size;
                image.fileSize = FileSizeUtils.formatFileSize(size);
                if (size > 0) {
                    view_images.add(image);
                }
            }
            cursor.close();
        }
        return view_images;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.btn_upload) {
                // Up to five files pass; with six or more, a toast is shown and nothing else
                // happens.
                if (SelectFileActivity.selectedFiles.size() > 5) {
                    ToastUtils.showToast(FileActivity.this, "每次只能选择5个文件");
                    return;
                }
                // 0 shows a no-network toast and stays on the screen; 2, 3 and 4 ask for
                // confirmation first; any other value returns the result at once.
                int netType = NetworkUtil.getNetworkType(FileActivity.this);
                if (netType == 0) {
                    ToastUtils.showToast(FileActivity.this, "没有网络");
                } else if (netType == 2 || netType == 3 || netType == 4) {
                    showConfirmDialog("当前使用移动网络，确定要上传？");
                } else {
                    returnResult();
                }
            }
        }
    };

    private void showConfirmDialog(String message) {
        // Kept in a field so the listener callbacks can dismiss the same dialog.
        dialog = new ConfirmDialog(this).setMessage(message);
        dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (dialog != null)
                    dialog.dismiss();
                // The static flag records the user's consent to mobile uploads for the caller to
                // read; cancel clears it and stays on this screen.
                SelectFileActivity.allowMobileUpload = true;
                returnResult();
            }

            @Override
            public void onCancel() {
                if (dialog != null)
                    dialog.dismiss();
                SelectFileActivity.allowMobileUpload = false;
            }
        });
        dialog.show();
    }

    private void returnResult() {
        // The intent carries no data; the caller reads the selection from SelectFileActivity's
        // static fields.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Message 1 comes from the adapter when the selection changes; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateSelectedInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sums the sizes of every selected file, for example 1024 + 2048 = 3072, and shows the count
     * with the formatted total; an empty selection hides the bar.
     */
    private void updateSelectedInfo() {
        if (SelectFileActivity.selectedFiles.size() > 0) {
            long fileSize = 0;
            for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
                fileSize += SelectFileActivity.selectedFiles.get(i).size;
            }
            uploadLayout.setVisibility(View.VISIBLE);
            selectedText.setText("已选" + SelectFileActivity.selectedFiles.size() + "个文件(" + FileSizeUtils.formatFileSize(fileSize) + ")");
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection is shared static state that other screens can change, so the summary is
        // recomputed each time this screen resumes.
        updateSelectedInfo();
    }
}
