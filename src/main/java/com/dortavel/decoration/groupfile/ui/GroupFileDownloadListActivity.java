/*
 * Shows one group's shared files as a paged, searchable list, and lets the user view, download or
 * delete an entry or pick local files to upload. initViews reads the group, file and user ids from
 * the launching intent and wires up the list, the search box and the click listeners. loadData
 * fetches one page at the current offset with the trimmed search text, and its callback merges
 * that page into downloadList, which the adapter renders. Typing in the search box and cancelling
 * a search post delayed handler messages that reset the offset and reload. Downloads and uploads
 * are recorded through GroupFileStore and handed to other screens and services through Navigator.
 */
package com.dortavel.decoration.groupfile.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.ActivityStackUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.GroupFileApi;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;
import com.dortavel.decoration.groupfile.adapter.DownloadInfoAdapter;
import com.dortavel.decoration.groupfile.download.FilePaths;
import com.dortavel.decoration.groupfile.entity.DownLoadInfoEntity;
import com.dortavel.decoration.groupfile.entity.DownLoadInfoResponse;
import com.dortavel.decoration.groupfile.event.GroupFileStub;
import com.dortavel.decoration.groupfile.service.GroupFileDownloadService;
import com.dortavel.decoration.utils.DateUtils;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;
import com.dortavel.decoration.widget.ListSelectDialog;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.ui.SelectFileActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from onCreate until onDestroy, so any GroupFileStub event posted
 * meanwhile reloads the first page on the main thread.
 */
public class GroupFileDownloadListActivity extends BaseCommonActivity {
    /**
     * Static, so every instance shares it and it can be read without a reference to the activity;
     * initViews sets it from the intent, and onDestroy resets it to 0 even if another instance is
     * still open.
     */
    public static int groupId = 0;//群Id
    private final String TAG = "GroupDownloadActivity";
    /**
     * Starts at 20 but is overwritten by the server's PageSize after each non-empty page;
     * onLoadMore advances offset by it, so two load-mores with PageSize 20 give offset 40.
     */
    private int pageSize = 20;//请求的数据条数
    /**
     * Handler message codes: a search is posted one second after typing stops, and a reload one
     * second after the search is cancelled.
     */
    private final int msgSearch = 5;//搜索
    private final int msgReload = 6;//重新加载
    /**
     * Positions matter: showUploadMenu maps 0, 1 and 2 to selector modes 3, 1 and 2, while
     * position 3 only dismisses the dialog.
     */
    private final String[] uploadOptions = {"本地文件", "相册", "视频", "取消"};
    /**
     * 0 means the first page; a page loaded at offset 0 replaces downloadList instead of being
     * appended to it.
     */
    private int offset = 0;//当前位置
    private int userId;//用户ID

    private ListSelectDialog uploadMenu; // 上传选择框
    private ListSelectDialog actionMenu; // 文件操作栏
    private CommonDialog mobileNetworkDialog; // 流量提醒弹出
    private CommonDialog deleteDialog; // 删除确认框

    /**
     * Sent unchanged with every list request; nothing in this class assigns it.
     */
    private int listType = 0;// 列表类型
    /**
     * Comes from the intent and is sent with each list request until pull-to-refresh sets it to 0,
     * after which every later request sends 0.
     */
    private int fileId = 0; //文件id
    private DownloadInfoAdapter adapter;
    /**
     * Holds all loaded pages. Adapter positions are one higher than indices here, so the item
     * click handler ignores position 0 and reads position - 1.
     */
    private List<DownLoadInfoEntity> downloadList = new ArrayList<>();

    /***
     * 头部区域
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /***
     * 内容区域
     */
    @BindView(R.id.rcly_download)
    MRecyclerView rclyDownload;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.llyt_search)
    LinearLayout llytSearch;
    @BindView(R.id.llyt_input)
    LinearLayout llytInput;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.imgv_upload_or_download_list)
    ImageView imgvUploadOrDownloadList;
    @BindView(R.id.imgv_upload)
    ImageView imgvUpload;

    /**
     * Set to true only when permission is granted and the group file directory is available; item
     * taps, upload and the transfer-list button all check it first.
     */
    private boolean hasStoragePermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*取消背景*/
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_group_file_download);
        // Binding must happen before initViews, which reads the bound views straight away.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        // The outcome arrives in onPermissionsGranted or onPermissionsDenied; until then
        // hasStoragePermission stays false.
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Even with the permission granted, a null group file directory leaves the flag false and
        // sends the user back through the storage permission check.
        if (AppDirs.getGroupFileDir() == null) {
            Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            hasStoragePermission = true;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Clearing the flag keeps every gated action prompting for storage permission.
        Navigator.checkStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasStoragePermission = false;
    }

    /**
     * 销毁时事件解绑
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        groupId = 0;
        // Drops pending search and reload messages so handleMessage cannot call loadData after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // The download service is stopped only when its manager exists and reports no running
        // task; if the manager is null or a download is in progress, the service keeps running.
        if (GroupFileDownloadService.getDownloadManager() != null && !GroupFileDownloadService.getDownloadManager().hasRunningTask()) {
            Navigator.stopGroupFileDownloadService(this);
            Logger2.i(TAG, "停止下载");
        }
    }

    /**
     * 刷新我的文件列表
     *
     * @param groupFileStub
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDownloadList(GroupFileStub groupFileStub) {
        // With offset reset, the reply replaces the whole list instead of appending to it.
        offset = 0;
        loadData(false);
    }

    /**
     * 读取参数，初始化列表、搜索框和点击监听
     */
    private void initViews() {

        tvTitle.setText("群文件");
        // Any missing extra defaults to 0.
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("GroupId", 0);
            fileId = getIntent().getIntExtra("FileId", 0);
            userId = getIntent().getIntExtra("UserId", 0);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclyDownload.setLayoutManager(linearLayoutManager);
        adapter = new DownloadInfoAdapter();
        rclyDownload.setAdapter(adapter);
        // The first request is sent before the listeners below are attached.
        loadData(true);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text only cancels a pending search. Any other edit restarts a
                // one-second debounce, so typing "a" then "b" quickly sends a single search one
                // second after "b".
                if (editable.toString().length() == 0) {
                    if (handler.hasMessages(msgSearch)) {
                        handler.removeMessages(msgSearch);
                    }
                } else {
                    if (handler.hasMessages(msgSearch)) {
                        handler.removeMessages(msgSearch);
                    }
                    handler.sendEmptyMessageDelayed(msgSearch, 1000L);
                }
            }
        });
        rclyDownload.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears both the paging offset and the file id taken from the
                // intent.
                offset = 0;
                fileId = 0;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // With pageSize 20, successive load-mores request offsets 20, 40, 60 and so on.
                offset += pageSize;
                loadData(false);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Position 0 does not map to any entry in downloadList.
                if (position >= 1) {
                    if (!hasStoragePermission) {
                        Navigator.checkStoragePermission(GroupFileDownloadListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        final DownLoadInfoEntity entity = downloadList.get(position - 1);
                        showFileMenu(entity);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 结束更新和刷新状态
     */
    private void finishLoading() {
        // Ends both the pull-to-refresh and the load-more indicators; called from the error and
        // completion callbacks.
        if (rclyDownload != null) {
            rclyDownload.refreshComplete();
            rclyDownload.loadMoreComplete();
        }
    }


    /**
     * Sends one list request with the trimmed search text, offset, listType, fileId and userId.
     * The flag only decides whether hideLoading runs before the request; every callback calls
     * showLoading whatever the flag.
     */
    public void loadData(boolean first) {
        if (first) {
            hideLoading();
        }
        GroupFileApi.getGroupFileList(groupId, etText.getText().toString().trim(), offset, listType, fileId, userId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String responseBody) {
                showLoading();
                Gson gson = new Gson();
                TypeToken<JsonResponseEntity<DownLoadInfoResponse, Object>> typeToken = new TypeToken<JsonResponseEntity<DownLoadInfoResponse, Object>>() {
                };
                JsonResponseEntity<DownLoadInfoResponse, Object> entity = gson.fromJson(responseBody, typeToken.getType());
                // If the reply has no Data or no List, neither the list nor the views change here.
                if (entity.Data != null && entity.Data.List != null) {
                    // An empty first page shows the no-data view. An empty later page falls to the
                    // else branch, appends nothing, and turns load-more off because 0 is less than
                    // PageSize.
                    if (entity.Data.List.size() == 0 && offset == 0) {
                        lvLoadView.setVisibility(View.VISIBLE);
                        lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                        rclyDownload.setVisibility(View.GONE);
                    } else {
                        lvLoadView.setVisibility(View.GONE);
                        rclyDownload.setVisibility(View.VISIBLE);
                        List<DownLoadInfoEntity> childList = entity.Data.List;
                        for (int i = 0; i < childList.size(); i++) {
                            // Marks entries whose file already exists at the local path built from
                            // FileId and FileName; showFileMenu uses this flag to offer view or
                            // download.
                            boolean isExist = FileUtil.isFileExists(FilePaths.getFilePath(childList.get(i).FileId, childList.get(i).FileName));
                            if (isExist) {
                                childList.get(i).isDownload = true;
                            }
                        }
                        // Offset 0 means a refresh, search or first load, so the old rows are
                        // replaced; any other offset appends the new page.
                        if (offset == 0) {
                            downloadList.clear();
                            downloadList.addAll(childList);
                        } else {
                            downloadList.addAll(childList);
                        }
                        pageSize = entity.Data.PageSize;
                        // A short page is taken as the last one: 7 items with PageSize 20 turns
                        // load-more off, while exactly 20 keeps it on, so a final full page needs
                        // one more request that comes back empty.
                        if (entity.Data.List.size() < entity.Data.PageSize) {
                            rclyDownload.setLoadingMoreEnabled(false);
                        } else {
                            rclyDownload.setLoadingMoreEnabled(true);
                        }
                        // The adapter is handed the whole accumulated list, not just the new page.
                        adapter.setData(downloadList);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the indicators are stopped and the list keeps what it had.
                finishLoading();
                showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs after a completed request as well, so the indicators stop whatever the
                // outcome.
                finishLoading();
                showLoading();
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.imgv_upload_or_download_list, R.id.imgv_upload, R.id.llyt_input, R.id.llyt_search, R.id.tv_cancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Clearing the text triggers afterTextChanged, which removes any pending search; the
            // reload then runs a second later with empty search text.
            case R.id.tv_cancel:
                llytSearch.setVisibility(View.VISIBLE);
                llytInput.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                etText.setText("");
                handler.sendEmptyMessageDelayed(msgReload, 1000);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_search:
                llytSearch.setVisibility(View.GONE);
                llytInput.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                etText.requestFocus();
                // Clearing the text here only cancels a pending search, because an empty box never
                // schedules a request.
                etText.setText("");
                break;
            case R.id.imgv_upload_or_download_list:
                if (!hasStoragePermission) {
                    Navigator.checkStoragePermission(GroupFileDownloadListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // Mode 0 is also passed after uploads are queued, while the download paths
                    // pass 1.
                    Navigator.openUploadAndDownload(this, "", 0);
                }
                break;
            case R.id.imgv_upload:
                if (!hasStoragePermission) {
                    Navigator.checkStoragePermission(GroupFileDownloadListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    showUploadMenu();
                }
                break;
        }
    }

    /**
     * 展示上传
     */
    private void showUploadMenu() {
        // Request code 1001 is the one onActivityResult checks before it queues the chosen files
        // for upload.
        uploadMenu = new ListSelectDialog(this, uploadOptions, new ListSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String itemContent) {
                switch (position) {
                    case 0:
                        ToastUtils.openFileSelector(GroupFileDownloadListActivity.this, groupId, 3, 1001);
                        break;
                    case 1: //相册
                        ToastUtils.openFileSelector(GroupFileDownloadListActivity.this, groupId, 1, 1001);
                        break;
                    case 2: // 视频
                        ToastUtils.openFileSelector(GroupFileDownloadListActivity.this, groupId, 2, 1001);
                        break;
                }
                // Runs for every choice, including the cancel entry at position 3.
                if (uploadMenu != null && uploadMenu.isShowing()) {
                    uploadMenu.dismiss();
                }
            }
        });
        uploadMenu.show();
    }

    /**
     * 当文件item点击时,可对文件操作
     *
     * @param entity
     */
    private void showFileMenu(DownLoadInfoEntity entity) {
        // Without a current user, no menu is shown.
        if (UserSession.getCurrentUser() != null) {
            String[] operateOptions = new String[]{};
            // Exactly one of the four branches matches: the menu offers view when the file is on
            // disk and download when it is not, and adds delete when the current user uploaded the
            // file or DeletePermissions is set.
            if (entity.isDownload && (entity.UserId == UserSession.getCurrentUser().getUserId() || entity.DeletePermissions)) {
                //"查看", "删除", "取消"
                operateOptions = new String[]{"查看", "删除", "取消"};
            } else if (entity.isDownload && (entity.UserId != UserSession.getCurrentUser().getUserId())) {
                // "查看", "取消"
                operateOptions = new String[]{"查看", "取消"};
            } else if (!entity.isDownload && (entity.UserId == UserSession.getCurrentUser().getUserId() || entity.DeletePermissions)) {
                //"下载", "删除", "取消"
                operateOptions = new String[]{"下载", "删除", "取消"};
            } else if (!entity.isDownload && (entity.UserId != UserSession.getCurrentUser().getUserId())) {
                // "下载", "取消"
                operateOptions = new String[]{"下载", "取消"};
            }

            // A new dialog replaces actionMenu on each tap, and its listener tests the same four
            // conditions again at tap time to map a position back to an action. The switch cases
            // must follow the option order, and the trailing cancel entry matches no case.
            actionMenu = new ListSelectDialog(this, operateOptions, new ListSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String itemContent) {
                    if (entity.isDownload && (entity.UserId == UserSession.getCurrentUser().getUserId() || entity.DeletePermissions)) {
                        switch (position) {
                            case 0: // 查看
                                FileUtil.openFile(GroupFileDownloadListActivity.this, FilePaths.getFilePath(entity.FileId, entity.FileName));
                                break;
                            case 1: // 删除
                                showDeleteDialog(entity.FileId);
                                break;
                        }
                    } else if (entity.isDownload && (entity.UserId != UserSession.getCurrentUser().getUserId())) {
                        switch (position) {
                            case 0: // 查看
                                FileUtil.openFile(GroupFileDownloadListActivity.this, FilePaths.getFilePath(entity.FileId, entity.FileName));
                                break;
                        }
                    } else if (!entity.isDownload && (entity.UserId == UserSession.getCurrentUser().getUserId() || entity.DeletePermissions)) {
                        switch (position) {
                            case 0: // 下载
                                // If the local store already holds a record for this file, the
                                // transfer list is opened in mode 1 and no second download is
                                // queued.
                                if (isFileSaved(entity)) {
                                    Navigator.openUploadAndDownload(GroupFileDownloadListActivity.this, "", 1);
                                } else {
                                    downloadFile(entity);
                                }
                                break;
                            case 1: // 删除
                                showDeleteDialog(entity.FileId);
                                break;
                        }
                    } else if (!entity.isDownload && (entity.UserId != UserSession.getCurrentUser().getUserId())) {
                        switch (position) {
                            case 0: // 下载
                                if (isFileSaved(entity)) {
                                    Navigator.openUploadAndDownload(GroupFileDownloadListActivity.this, "", 1);
                                } else {
                                    downloadFile(entity);
                                }
                                break;
                        }
                    }
                    if (actionMenu != null && actionMenu.isShowing()) {
                        actionMenu.dismiss();
                    }
                }
            });
            actionMenu.show();
        }

    }

    /**
     * 下载群文件
     *
     * @param entity
     */
    private void downloadFile(DownLoadInfoEntity entity) {
        // Requires the file size plus a margin of 20*1024*1024 to be available. A FileSize of
        // 5,000,000 needs more than 25,971,520 available, or only a message is shown.
        if (20 * 1024 * 1024 + entity.FileSize > FileUtil.getAvailableSize()) {
            Navigator.showMessage(this, "手机sd卡剩余空间不足,无法下载");
        } else {
            int networkState = NetworkUtils.getNetworkType(GroupFileDownloadListActivity.this);
            // Network type 0 shows a no-network message, types 2, 3 and 4 ask for mobile-data
            // confirmation, and any other value starts the transfer at once.
            if (networkState == 0) {
                Navigator.showMessage(this, "没有网络");
            } else if (networkState == 2 || networkState == 3 || networkState == 4) {
                mobileNetworkDialog = new CommonDialog(this);
                mobileNetworkDialog.setContentText("当前使用移动网络，确定要下载？");
                mobileNetworkDialog.setLeftText("取消");
                mobileNetworkDialog.setRightText("确定");
                mobileNetworkDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mobileNetworkDialog != null && mobileNetworkDialog.isShowing()) {
                            mobileNetworkDialog.dismiss();
                        }
                    }
                });

                mobileNetworkDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity is converted to a GroupFile, serialized to JSON and passed to
                        // the transfer screen in mode 1, the same hand-off as the direct path
                        // below.
                        Navigator.openUploadAndDownload(GroupFileDownloadListActivity.this, new Gson().toJson(toGroupFile(entity)), 1);
                        if (mobileNetworkDialog != null && mobileNetworkDialog.isShowing()) {
                            mobileNetworkDialog.dismiss();
                        }
                    }
                });
                mobileNetworkDialog.show();
            } else {
                Navigator.openUploadAndDownload(this, new Gson().toJson(toGroupFile(entity)), 1);
            }
        }
    }

    /**
     * 检查是否已保存下载
     *
     * @param entity
     * @return
     */
    private boolean isFileSaved(DownLoadInfoEntity entity) {

        //TODO 最好用rxjava方式

        if (UserSession.getCurrentUser() == null) return false;
        // Queries the store with 1, the current user and the current group, then looks for a
        // record with the same FileId. A null result counts as not saved.
        GroupFileStore groupFileStore = new GroupFileStore();
        List<GroupFile> groupFileList = groupFileStore.listFiles(1, UserSession.getCurrentUser().getUserId(), groupId);
        if (groupFileList != null) {
            for (GroupFile localGroupFile : groupFileList) {
                if (localGroupFile.getFileId() == entity.FileId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回下载列表传递过来的实体
     *
     * @param entity
     * @return
     */
    private GroupFile toGroupFile(DownLoadInfoEntity entity) {
        // Builds a fresh download record: nothing completed yet, state 1, total size from the
        // server, and UserId set to the current user (0 if there is no session) rather than the
        // uploader, while UserName comes from the entry.
        GroupFile file = new GroupFile();
        file.setFileId(entity.FileId);
        file.setCompeleteSize(0);
        file.setTotalSize(entity.FileSize);
        file.setFileName(entity.FileName);
        file.setGroupId(groupId);
        file.setState(1);
        file.setUploadTime(DateUtils.parseTime(entity.UploadTime));
        file.setUrl(entity.DownloadUrl);
        file.setUserId(UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getUserId());
        file.setUserName(entity.UserName);

        return file;
    }

    /**
     * 展示删除对话框
     */
    private void showDeleteDialog(int fileId) {
        // A new dialog replaces deleteDialog each time. Confirming sends the delete request before
        // dismissing, and cancelling only dismisses.
        deleteDialog = new CommonDialog(this);
        deleteDialog.setContentText("确定要删除该文件吗？");
        deleteDialog.setLeftText("取消");
        deleteDialog.setRightText("确定");
        deleteDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });

        deleteDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile(fileId);
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }


    /**
     * 删除群文件
     *
     * @param fileId
     */
    private void deleteFile(final int fileId) {
        // On a reply with Status 1, the server message is shown and matching entries are removed
        // from the local list without reloading. Any other status, and any error, changes nothing
        // and shows nothing.
        GroupFileApi.deleteGroupFile(fileId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                TypeToken<JsonResponseEntity<Object, Object>> typeToken = new TypeToken<JsonResponseEntity<Object, Object>>() {
                };
                JsonResponseEntity<Object, Object> entity = gson.fromJson(responseBody, typeToken.getType());
                if (entity.Status == 1) {
                    Navigator.showMessage(GroupFileDownloadListActivity.this, entity.Message);
                    // Each entry whose FileId matches is removed, and the adapter is reset after
                    // each removal.
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (downloadList.get(i).FileId == fileId) {
                            downloadList.remove(i);
                            adapter.setData(downloadList);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the result of the upload selector started from showUploadMenu, and only
        // when the user confirmed and a session exists.
        if (requestCode == 1001 && resultCode == RESULT_OK && UserSession.getCurrentUser() != null) {
            List<FolderEntity> selectedFile = (List<FolderEntity>) data.getSerializableExtra("result");
            final GroupFileStore groupFileStore = new GroupFileStore();
            // Loads this user's existing records for the group with type 2, the same type value
            // given to the new records below.
            List<GroupFile> allGroupFiles = groupFileStore.listFiles(2, UserSession.getCurrentUser().getUserId(), groupId);
            List<GroupFile> addGroupFiles = new ArrayList<>();
            if (selectedFile != null && selectedFile.size() > 0) {
                for (int i = 0; i < selectedFile.size(); i++) {
                    // Each selected file becomes a new record with FileId 0, state -1 and nothing
                    // completed; its url holds the local path that the existence check below
                    // tests.
                    GroupFile groupFile = new GroupFile();
                    groupFile.setUserId(UserSession.getCurrentUser().getUserId());
                    groupFile.setThreadId(0);
                    groupFile.setStartPos(0);
                    groupFile.setEndPos(0L);
                    groupFile.setTotalSize(selectedFile.get(i).size);
                    groupFile.setCompeleteSize(0);
                    groupFile.setUrl(selectedFile.get(i).ImageUrl);
                    groupFile.setType(2);
                    groupFile.setState(-1);
                    groupFile.setFileId(0);
                    groupFile.setFileName(selectedFile.get(i).FolderName);
                    groupFile.setGroupId(groupId);
                    addGroupFiles.add(groupFile);
                }
                // 对文件进行判断，正在上传的不能进行上传，文件名字数过多不能上传
                if (allGroupFiles != null && allGroupFiles.size() > 0) {
                    for (int i = 0; i < allGroupFiles.size(); i++) {
                        for (int j = 0; j < addGroupFiles.size(); j++) {
                            if (allGroupFiles.get(i).getUrl().equals(addGroupFiles.get(j).getUrl())) {
                                Navigator.showMessage(this, "文件《" + allGroupFiles.get(i).getFileName() + "》 已在上传文件列表");
                                addGroupFiles.remove(j);
                                j--;
                            }
                        }
                    }
                }
                // Files that are missing on disk, or whose trimmed name has 50 or more characters,
                // are dropped with a message, using the same j-- step.
                for (int j = 0; j < addGroupFiles.size(); j++) {
                    if (!FileUtil.isFileExists(addGroupFiles.get(j).getUrl())) {
                        Navigator.showMessage(this, "文件《" + addGroupFiles.get(j).getFileName() + "》 不存在");
                        addGroupFiles.remove(j);
                        j--;
                    } else if (addGroupFiles.get(j).getFileName().trim().length() >= 50) {
                        Navigator.showMessage(this, "文件名不能超过50个字");
                        addGroupFiles.remove(j);
                        j--;
                    }
                }

                // If nothing is left, the method returns before the store is written or any
                // service is started.
                if (addGroupFiles.size() == 0) {
                    return;
                }
                // 已有文件中状态为1的改为2
                if (allGroupFiles != null) {
                    // Every existing record in state 1 is moved to state 2 and saved before the
                    // new records are inserted.
                    for (int i = 0; i < allGroupFiles.size(); i++) {
                        if (allGroupFiles.get(i).getState() == 1) {
                            allGroupFiles.get(i).setState(2);
                        }
                    }
                }
                groupFileStore.saveAll(allGroupFiles);
                groupFileStore.insertAll(addGroupFiles);
                // The upload service is looked up by its class name. If it is not running it is
                // started; if it is, the broadcast tells it to pick up the newly inserted records.
                if (!ActivityStackUtils.isServiceRunning(this, "com.dortavel.decoration.groupfile.service.GroupFileUploadService")) {
                    Navigator.startGroupFileUpload(this, UserSession.getCurrentUser().getUserId(), groupId, 0, "", "", 0);
                } else {
                    sendUploadBroadcast(UserSession.getCurrentUser().getUserId(), 0, "", "", 0);
                }

                //跳转到上传文件列表
                Navigator.openUploadAndDownload(this, "", 0);
            }
        }
    }

    /**
     * 发送添加上传数据的通知
     *
     * @param userId
     * @param fileId
     * @param fileName
     * @param filePath
     * @param state
     */
    private void sendUploadBroadcast(int userId, int fileId, String fileName, String filePath, int state) {
        // The action string must match the one the upload receiver listens for; this caller always
        // passes file id 0, empty names and state 0.
        Intent intent = new Intent("action_setdata_upload");
        intent.putExtra("userId", userId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fileId", fileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("localFile", filePath);
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }


    /***
     * handler 操作
     */
    private Handler handler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            // The handler is created while the activity is being constructed, so its messages run
            // on the main thread. A search message calls loadData(true) and then falls into the
            // reload case, so it sends two first-page requests.
            switch (msg.what) {
                case msgSearch: {
                    offset = 0;
                    loadData(true);
                }
                // 没有 break，继续执行 msgReload
                case msgReload: {
                    // Both cases reset the offset, so their replies replace the list rather than
                    // append to it.
                    offset = 0;
                    loadData(false);
                    break;
                }
            }
        }
    };

}
