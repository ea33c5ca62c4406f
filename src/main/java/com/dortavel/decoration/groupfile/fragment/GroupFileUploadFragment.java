/*
 * Shows the current user's uploads for the active group, read from GroupFileStore, and turns taps
 * on them into upload state changes. A tap is first debounced and checked against the network
 * type, with a confirm dialog on mobile networks. updateFileState then writes the new state to the
 * store and either starts the upload service or broadcasts the change to it when it is already
 * running. The service answers with the "action_refresh_group_file_upload" broadcast, which
 * reloads the list. A long press offers to delete a record. After any reload other than the first,
 * an empty list closes the activity two seconds later through the handler.
 */
package com.dortavel.decoration.groupfile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.common.util.ActivityStackUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;
import com.dortavel.decoration.groupfile.adapter.GroupFileUploadingAdapter;
import com.dortavel.decoration.groupfile.event.GroupFileStub;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * des:群文件加载列表
 */

public class GroupFileUploadFragment extends BaseCommonFragment {

    /**
     * Log tag used by the broadcast receiver.
     */
    private final String tag = "GroupFileUploadFragment";

    @BindView(R.id.rcly_upload)
    ListView rclyUpload;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;

    /**
     * Backing list shared with the adapter; loadFileList refills it in place, so the adapter keeps
     * the same reference.
     */
    private List<GroupFile> fileList = new ArrayList<>();
    private GroupFileUploadingAdapter adapter;
    private UploadStatusReceiver uploadReceiver;
    /**
     * Debounce state, updated only when a tap is accepted.
     */
    private long lastClickTime;
    private int lastFileId;

    //当前上传状态
    public static int uploadState = 0;
    //提示：是否在移动网络下上传
    private CommonDialog mobileNetworkDialog;
    //提示：是否取消上传
    private CommonDialog cancelUploadDialog;

    /**
     * Handler message that finishes the host activity.
     */
    private static final int MSG_FINISH = 1;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupfile_upload, container, false);
        // Binding must happen before initView, which uses rclyUpload and lvLoadView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        adapter = new GroupFileUploadingAdapter(getActivity(), fileList, fileActionListener);
        rclyUpload.setAdapter(adapter);
        rclyUpload.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no ordinary click follows it.
                if (fileList != null && fileList.size() > 0) {
                    // State 1 records are refused here, since the message says files being
                    // uploaded cannot be handled.
                    if (fileList.get(position).getState() == 1) {
                        Navigator.showMessage(getActivity(),"上传中的文件不能操作");
                    } else {
                        showCancelUploadDialog(fileList.get(position));
                    }
                }
                return true;
            }
        });
        //加载文件列表
        loadFileList(true);
        // Registration happens here; onDestroyView unregisters the receiver.
        uploadReceiver = new UploadStatusReceiver();
        IntentFilter filter = new IntentFilter("action_refresh_group_file_upload");
        getActivity().registerReceiver(uploadReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadReceiver != null) {
            getActivity().unregisterReceiver(uploadReceiver);
        }
        // Drops a pending MSG_FINISH so finish is not called on the activity after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }


    //里面是处理上传double confirm的逻辑
    private GroupFileUploadingAdapter.UploadItemClickListener fileActionListener = new GroupFileUploadingAdapter.UploadItemClickListener() {
        @Override
        public void onItemClick(GroupFile model) {
            if (!isAdded()) {
                return;
            }
            // State -1 is rejected before the debounce, so it does not reset the click timer.
            if (model.getState() == -1) {
                Navigator.showMessage(getActivity(),"正在校验文件");
                return;
            }

            // Example: the same file tapped again after 800 ms is ignored; a different file tapped
            // after 1200 ms is ignored; any tap after 1600 ms passes.
            long interval = System.currentTimeMillis() - lastClickTime;
            //同一文件1秒内、不同文件1.5秒内的重复点击不处理
            if ((lastFileId == model.getFileId() && interval < 1000) || (lastFileId != model.getFileId() && interval < 1500)) {
                return;
            }
            Logger.log("GroupFileUploadAdapter", String.valueOf(interval));
            lastClickTime = System.currentTimeMillis();
            lastFileId = model.getFileId();

            //处理点击情况
            if (model.getState() == 4) {
                // For state 4, the stored record with the same url and user gets type 2 before the
                // usual flow; state 4 then goes through the network check.
                GroupFileStore store = new GroupFileStore();
                GroupFile failedFile = store.findFile(model.getUrl(), model.getUserId(), 2);
                if (null != failedFile) {
                    failedFile.setType(2);
                    store.save(failedFile);
                }
            }
            // States 1 and 3 go straight to updateFileState. Every other state needs a network,
            // and on types 2–4 also a confirmation.
            if (model.getState() != 1 && model.getState() != 3) {
                int currNetwork = NetworkUtils.getNetworkType(getActivity());
                if (currNetwork == 0) {
                    Navigator.showMessage(getActivity(),"没有网络");
                } else if (currNetwork == 2 || currNetwork == 3 || currNetwork == 4) {//移动网络下先确认
                    showMobileNetworkDialog("当前使用移动网络，确定要上传？", model.getState(), model.getFileId());
                } else {
                    updateFileState(model.getState(), model.getFileId());
                }
            } else {
                updateFileState(model.getState(), model.getFileId());
            }
        }
    };

    /**
     * 展示移动网络上传提示框
     */
    private void showMobileNetworkDialog(final String title, final int state, final int fileId) {
        // A new dialog is built on each call; the field keeps the latest one so its buttons can
        // dismiss it.
        mobileNetworkDialog = new CommonDialog(getActivity());
        mobileNetworkDialog.setContentText(title);
        mobileNetworkDialog.setLeftText("取消");
        mobileNetworkDialog.setRightText("确定");
        mobileNetworkDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only records the refusal in the global flag; only the confirm button
                // below goes on to updateFileState.
                DecorationApplicationLike.isAllowMobileNetworkUpload = false;
                if (mobileNetworkDialog != null && mobileNetworkDialog.isShowing()) {
                    mobileNetworkDialog.dismiss();
                }
            }
        });
        mobileNetworkDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecorationApplicationLike.isAllowMobileNetworkUpload = true;
                //允许上传后 更新文件状态
                updateFileState(state, fileId);
                if (mobileNetworkDialog != null && mobileNetworkDialog.isShowing()) {
                    mobileNetworkDialog.dismiss();
                }
            }
        });
        mobileNetworkDialog.show();
    }

    //更新上传状态
    public void updateFileState(int state, int fileId) {
        // These defaults stay if no entry in fileList matches fileId. The loop has no break, so
        // the last matching entry wins.
        int userId = 0;
        String fileNmae = "";
        String url = "";
        int fileID = 0;
        for (GroupFile model : fileList) {
            if (fileId == model.getFileId()) {
                userId = model.getUserId();
                fileID = model.getFileId();
                fileNmae = model.getFileName();
                url = model.getUrl();
            }
        }
        GroupFileStore store = new GroupFileStore();
        GroupFile modle = store.findFile(url, userId, 2);
        // All of this user's records for the current group, used below to pause any other upload
        // in progress.
        List<GroupFile> files = store.listFiles(2, userId, GroupFileDownloadListActivity.groupId);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                // Records in state 1 are set to 2 in memory only; they are saved just in cases 2
                // and 3, when another file is started.
                if (files.get(i).getState() == 1) {//检测是否正在上传中
                    files.get(i).setState(2);
                }
            }
        }

        if (modle == null) {
            Navigator.showMessage(getActivity(),"文件信息错误");
        } else {
            // The argument is the clicked item's current state. Example: 1 becomes 2 (pause); 2 or
            // 3 becomes 1. Any other value leaves the store and uploadState unchanged, yet the
            // service below still receives the current static uploadState.
            switch (state) {
                case 1:
                    //暂停
                    uploadState = 2;
                    modle.setState(uploadState);
                    store.save(modle);
                    break;
                case 2:
                    //开始
                    uploadState = 1;
                    modle.setState(uploadState);
                    //保存文件
                    store.saveAll(files);
                    // Written after the list, so this record's new state is the last write if
                    // files also contains it.
                    store.save(modle);
                    break;
                case 3:
                    //等待
                    uploadState = 1;
                    modle.setState(uploadState);
                    //保存文件
                    store.saveAll(files);
                    store.save(modle);
                    break;
                default:
                    break;
            }

            // The service is looked up by class name. If it is not running it is started with the
            // file details; otherwise the same details go to it by broadcast.
            if (!ActivityStackUtils.isServiceRunning(getActivity(), "com.dortavel.decoration.groupfile.service.GroupFileUploadService")) {
                Navigator.startGroupFileUpload(getActivity(), userId, GroupFileDownloadListActivity.groupId, fileID, fileNmae, url, uploadState);
            } else {
                sendUploadBroadcast(userId, fileID, fileNmae, url, uploadState);
            }

        }
    }

    /**
     * 显示取消上传框
     */
    private void showCancelUploadDialog(final GroupFile model) {
        cancelUploadDialog = new CommonDialog(getActivity());
        cancelUploadDialog.setContentText("确定要取消上传该文件吗？");
        cancelUploadDialog.setLeftText("取消");
        cancelUploadDialog.setRightText("确定");
        cancelUploadDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelUploadDialog != null && cancelUploadDialog.isShowing()) {
                    cancelUploadDialog.dismiss();
                }
            }
        });
        cancelUploadDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupFileStore store = new GroupFileStore();
                // Deletes by the record's _id. On success, the first fileList entry with the same
                // url is removed as well.
                boolean flag = store.deleteByKey(model.get_id());
                if (flag) {
                    //删除变量中的条目
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i).getUrl().equals(model.getUrl())) {
                            fileList.remove(i);
                            break;
                        }
                    }

                } else {
                    Navigator.showMessage(getActivity(),"删除失败，请重试");
                }
                // Reloads whether or not the delete succeeded; an empty result then schedules the
                // activity to close.
                loadFileList(false);
                if (cancelUploadDialog != null && cancelUploadDialog.isShowing()) {
                    cancelUploadDialog.dismiss();
                }
            }
        });
        cancelUploadDialog.show();
    }

    /**
     * canExist is true only for the first load from initView. After a delete or a broadcast, an
     * empty list finishes the activity 2000 ms later.
     */
    private void loadFileList(boolean canExist) {
        GroupFileStore store = new GroupFileStore();

        // User id 0 stands in when no user is logged in.
        List<GroupFile> files = store.listFiles(2, UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getUserId(), GroupFileDownloadListActivity.groupId);

        // A null result leaves the list and both views as they were.
        if (files != null) {
            fileList.clear();
            fileList.addAll(files);
            adapter.setFileList(fileList);
            if (fileList.size() == 0) {
                rclyUpload.setVisibility(View.GONE);
                lvLoadView.setVisibility(View.VISIBLE);
                lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                if(!canExist){
                    handler.sendEmptyMessageDelayed(MSG_FINISH, 2000);
                }
            } else {
                lvLoadView.setVisibility(View.GONE);
                rclyUpload.setVisibility(View.VISIBLE);
            }
        }
    }

    class UploadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_refresh_group_file_upload")) {
                // A true isSucceed extra posts a GroupFileStub on the default EventBus for other
                // subscribers; the list is reloaded either way.
                if (intent.getBooleanExtra("isSucceed", false)) {
                    EventBus.getDefault().post(new GroupFileStub());
                }
                Logger.log(tag, "接收广播");
                //直接刷新列表
                loadFileList(false);
            }
        }
    }


    private void sendUploadBroadcast(int userId, int fileId, String fileName, String url, int state) {
        // setPackage limits delivery to receivers in this app. The extras mirror the arguments
        // given to Navigator.startGroupFileUpload, with the url sent as localFile.
        Intent intent = new Intent("action_setdata_upload");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("userId", userId);
        intent.putExtra("groupId", GroupFileDownloadListActivity.groupId);
        intent.putExtra("fileId", fileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("localFile", url);
        intent.putExtra("state", state);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uploadReceiver != null) {
            getActivity().unregisterReceiver(uploadReceiver);
            // Nulling the field stops onDestroy, which runs after onDestroyView, from
            // unregistering the receiver again.
            uploadReceiver = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };
}
