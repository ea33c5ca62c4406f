/*
 * Shows the images of one MediaStore bucket in a three-column grid so the user can select pictures
 * for upload. onCreate reads bucketId, then loadImages queries the bucket and hands the open
 * cursor to the adapter. The activity keeps that cursor until onDestroy closes it. Selection
 * changes reported by the adapter refresh a summary built from the static
 * SelectFileActivity.selectedFiles list. The upload button applies the same five-file limit and
 * network check as the other upload screen before finishing with RESULT_OK.
 */
package com.dortavel.library.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FileSelectAdapter;
import com.dortavel.library.file.FileSizeUtils;
import com.dortavel.library.file.NetworkUtil;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.widget.ConfirmDialog;

import java.util.ArrayList;

/**
 * 本地相册上传界面
 */
public class PictureActivity extends AppCompatActivity {

    private TextView actionView;
    private TextView titleView;
    private ImageView backButton;
    private FileSelectAdapter adapter;
    private GridView gridView;
    private int bucketId;
    /**
     * Projection for loadImages; the adapter reads the cursor built from these columns.
     */
    private String[] columns = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME};
    private LinearLayout uploadLayout;
    private TextView selectedText;
    private Button uploadButton;
    /**
     * Owned by this activity and read by the adapter for as long as the grid is shown, so it stays
     * open until onDestroy.
     */
    private Cursor cursor;
    private ConfirmDialog dialog;
    private ArrayList<String> paths = new ArrayList<String>();
    private static String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        if (getIntent().getExtras() != null) {
            // Stays 0 when the extra is missing, so the query then targets bucket 0.
            bucketId = getIntent().getExtras().getInt("bucketId");
        }
        initViews();
    }

    /**
     * 页面内部视图初始化
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        actionView = (TextView) findViewById(R.id.tv_action);
        gridView = (GridView) findViewById(R.id.gv_gallery);
        titleView = (TextView) findViewById(R.id.tv_title);
        uploadLayout = (LinearLayout) findViewById(R.id.llyt_upload);
        selectedText = (TextView) findViewById(R.id.tv_selected_file);
        uploadButton = (Button) findViewById(R.id.btn_upload);
        actionView.setVisibility(View.GONE);
        backButton.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);
        updateView();
    }

    /**
     * 初始化视图数据
     */
    private void updateView() {
        titleView.setText("本地相册");
        actionView.setText("确定");
        loadImages(bucketId);
        // A null or empty cursor hides the grid.
        if (cursor != null && cursor.getCount() > 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 图片文件查询
     */
    private void loadImages(int bucketId) {
        // Runs once from onCreate. The cursor is stored in the field rather than closed, because
        // the adapter keeps reading it.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "bucket_id = ?", new String[]{String.valueOf(bucketId)}, null);
        if (cursor != null) {
            adapter = new FileSelectAdapter(this, cursor);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(3);
            // The adapter reports selection changes here so the count and size bar stays current.
            adapter.setSelectionListener(new FileSelectAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged() {
                    updateSelectedInfo();
                }
            });
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.btn_upload) {
                // Up to five selected files are allowed; six or more only show a toast.
                if (SelectFileActivity.selectedFiles.size() > 5) {
                    ToastUtils.showToast(PictureActivity.this, "每次只能选择5个文件");
                    return;
                }
                // 0 means no network and stays put; 2, 3 and 4 require confirmation; other values
                // return at once.
                int netType = NetworkUtil.getNetworkType(PictureActivity.this);
                if (netType == 0) {
                    ToastUtils.showToast(PictureActivity.this, "没有网络");
                } else if (netType == 2 || netType == 3 || netType == 4) {
                    showConfirmDialog("当前使用移动网络，确定要上传？");
                } else {
                    returnResult();
                }
            }
        }
    };

    private void showConfirmDialog(String message) {
        dialog = new ConfirmDialog(this).setMessage(message);
        dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (dialog!=null)
                    dialog.dismiss();
                // Records consent to mobile upload in the shared static flag before returning;
                // cancel sets it back to false.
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

    /**
     * 返回结果并关闭页面
     */
    private void returnResult() {
        // No extras are sent; the selection is passed back through SelectFileActivity's static
        // list.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * 更新已选文件数量和大小
     */
    private void updateSelectedInfo() {
        // Adds up the size of every selected file and shows the count with the formatted total, or
        // hides the bar when nothing is selected.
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
            // Finishing here without setResult leaves the caller with RESULT_CANCELED.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor only when the activity is destroyed, after which the adapter can no
        // longer read it.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared selection may have changed while this screen was in the background, so the
        // summary is rebuilt on every resume.
        updateSelectedInfo();
    }
}
