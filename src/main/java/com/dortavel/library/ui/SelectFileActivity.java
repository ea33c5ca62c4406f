/*
 * Hosts one picker fragment, chosen by the type extra, and keeps the picks in static lists, so the
 * screens it opens read and change the same selection. The footer showing the count and total size
 * is refreshed on create, on resume, and when a fragment sends message 1 to the handler. Upload
 * checks the count and the network, and asks once before using mobile data. returnResult then
 * copies the picks into selectedList and finishes with them. A 1002 result from a child screen
 * also ends in returnResult.
 */
package com.dortavel.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.FileSizeUtils;
import com.dortavel.library.file.NetworkUtil;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.fragment.DocumentFragment;
import com.dortavel.library.fragment.OtherFragment;
import com.dortavel.library.fragment.PicFragment;
import com.dortavel.library.fragment.VideoFragment;
import com.dortavel.library.widget.ConfirmDialog;

import java.util.ArrayList;

/**
 * File picker for group file upload. Extra "type": 1 pictures, 2 videos and audio, 3 documents
 * (with a tab to browse all files). The picks are gathered in selectedFiles (at most five) and
 * returned as the serializable extra "result"; selectedList keeps the returned list.
 */
public class SelectFileActivity extends AppCompatActivity {

    /**
     * Static, so the fragments and child screens share one selection. It is cleared in each
     * onCreate.
     */
    public static ArrayList<FolderEntity> selectedFiles = new ArrayList<>();
    /**
     * Holds a copy of the last returned selection. It outlives this screen, whereas selectedFiles
     * is cleared when the picker opens again.
     */
    public static ArrayList<FolderEntity> selectedList = new ArrayList<>();
    /**
     * Static: once mobile upload is confirmed, later pickers in the same process skip the question
     * until a cancel resets it.
     */
    public static boolean allowMobileUpload = false;

    private View uploadLayout;
    private TextView selectedText;
    private TextView docTab;
    private TextView otherTab;
    /**
     * Non-null only while the all-files tab is shown. onBackPressed lets that fragment handle back
     * first.
     */
    private OtherFragment otherFragment;
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        // Cleared before any fragment is shown, so picks from an earlier picker don't carry over.
        selectedFiles.clear();
        int type = getIntent().getIntExtra("type", 1);
        uploadLayout = findViewById(R.id.llyt_upload);
        selectedText = (TextView) findViewById(R.id.tv_selected_file);
        docTab = (TextView) findViewById(R.id.tv_tab_document);
        otherTab = (TextView) findViewById(R.id.tv_tab_other);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_upload).setOnClickListener(clickListener);
        docTab.setOnClickListener(clickListener);
        otherTab.setOnClickListener(clickListener);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // Only type 3 shows the two tabs. Other types hide the tab bar and show one fragment:
        // videos for 2, pictures for anything else.
        if (type == 3) {
            titleView.setText("本地文件");
            showDocuments();
        } else {
            findViewById(R.id.llyt_tabs).setVisibility(View.GONE);
            titleView.setText(type == 2 ? "本地视频" : "本地相册");
            showFragment(type == 2 ? new VideoFragment() : new PicFragment());
        }
        updateSelectedInfo();
    }

    private void showDocuments() {
        DocumentFragment fragment = new DocumentFragment();
        // The fragment signals through this handler so the footer can be refreshed after a pick.
        fragment.setResultHandler(handler);
        // Cleared so that back presses stop going to the all-files fragment.
        otherFragment = null;
        docTab.setSelected(true);
        otherTab.setSelected(false);
        showFragment(fragment);
    }

    private void showOtherFiles() {
        otherFragment = new OtherFragment();
        otherFragment.setCallbackHandler(handler);
        docTab.setSelected(false);
        otherTab.setSelected(true);
        showFragment(otherFragment);
    }

    private void showFragment(Fragment fragment) {
        // replace keeps a single fragment in the container when switching tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_content, fragment).commit();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.tv_tab_document) {
                showDocuments();
            } else if (id == R.id.tv_tab_other) {
                showOtherFiles();
            } else if (id == R.id.btn_upload) {
                // Six or more files block the upload. Exactly five is allowed.
                if (selectedFiles.size() > 5) {
                    ToastUtils.showToast(SelectFileActivity.this, "每次只能选择5个文件");
                    return;
                }
                // 0 means no network. 2 to 4 are mobile generations and may need confirmation. 1
                // (wifi or another fixed network) uploads directly.
                int netType = NetworkUtil.getNetworkType(SelectFileActivity.this);
                if (netType == 0) {
                    ToastUtils.showToast(SelectFileActivity.this, "没有网络");
                } else if ((netType == 2 || netType == 3 || netType == 4) && !allowMobileUpload) {
                    dialog = new ConfirmDialog(SelectFileActivity.this).setMessage("当前使用移动网络，确定要上传？");
                    dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            // Remembered so later uploads skip the question.
                            allowMobileUpload = true;
                            returnResult();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                            // A cancel makes the next upload ask again.
                            allowMobileUpload = false;
                        }
                    });
                    dialog.show();
                } else {
                    returnResult();
                }
            }
        }
    };

    private void returnResult() {
        // With nothing picked, the user is told to choose a file and the screen stays open.
        if (selectedFiles.isEmpty()) {
            ToastUtils.showToast(this, "请选择文件");
            return;
        }
        // A copy, so later changes to selectedFiles leave selectedList as it was returned.
        selectedList = new ArrayList<>(selectedFiles);
        Intent data = new Intent();
        data.putExtra("result", selectedList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages and the footer
     * updates run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 (the selection changed) is acted on.
            if (msg.what == 1) {
                updateSelectedInfo();
            }
        }
    };

    private void updateSelectedInfo() {
        // The footer sums the sizes: files of 1024 and 512 bytes read "已选2个文件(1.50KB)". With no
        // picks, the footer is hidden.
        if (selectedFiles.size() > 0) {
            long fileSize = 0;
            for (FolderEntity file : selectedFiles) {
                fileSize += file.size;
            }
            uploadLayout.setVisibility(View.VISIBLE);
            selectedText.setText("已选" + selectedFiles.size() + "个文件(" + FileSizeUtils.formatFileSize(fileSize) + ")");
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picture and folder screens change the selection while this screen waits below them.
        updateSelectedInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: a picture or folder screen confirmed the selection.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Selection from the child screen is returned directly. This skips the count and
            // network checks made by the upload button.
            returnResult();
        }
    }

    @Override
    public void onBackPressed() {
        // The all-files fragment gets the back press first. A false return keeps the activity
        // open.
        if (otherFragment != null && !otherFragment.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
