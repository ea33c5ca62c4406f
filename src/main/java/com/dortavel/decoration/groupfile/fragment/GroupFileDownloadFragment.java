/*
 * Shows the group file download list, backed by the download manager held by
 * GroupFileDownloadService. A Handler receives delayed MSG_LOAD messages and calls reloadList,
 * which builds a fresh GroupFileDownloadingAdapter and switches between the list and a no-data
 * view; view creation, deletion and enqueueDownload all refresh through this delayed path. Tapping
 * a row opens a finished file, offers to re-download it if it is gone, or toggles between
 * downloading and paused. Long-pressing offers to delete the task and its files. Pending messages
 * are dropped in onDestroyView and onDestroy so no queued reload outlives the views.
 */
package com.dortavel.decoration.groupfile.fragment;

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

import com.dortavel.common.util.file.FileUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;
import com.dortavel.decoration.groupfile.adapter.GroupFileDownloadingAdapter;
import com.dortavel.decoration.groupfile.download.FilePaths;
import com.dortavel.decoration.groupfile.event.GroupFileStub;
import com.dortavel.decoration.groupfile.service.GroupFileDownloadService;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

public class GroupFileDownloadFragment extends BaseCommonFragment {
    private final String TAG = GroupFileDownloadFragment.class.getSimpleName();

    @BindView(R.id.lv_download)
    ListView lvDownload;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    Unbinder unbinder;
    /**
     * Replaced by a new instance on every reloadList call; the tap, long-press and delete handlers
     * read this field, so they always act on the most recent adapter.
     */
    private GroupFileDownloadingAdapter adapter;
    /**
     * MSG_LOAD rebuilds the list as is; MSG_RELOAD first calls getAllTask on the download manager.
     */
    private final int MSG_LOAD = 1;
    private final int MSG_RELOAD = 2;
    /**
     * Kept in fields so each dialog's own button listeners can dismiss it; showing a new dialog
     * replaces the field.
     */
    private CommonDialog deleteDialog;
    private CommonDialog reloadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupfile_download, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The first fill goes through the handler after 200 ms rather than directly, so it runs
        // after this view has been returned and bound.
        handler.sendEmptyMessageDelayed(MSG_LOAD, 200);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued reloads, then clears the adapter's listener so the adapter no longer holds
        // the anonymous listener that refers back to this fragment.
        handler.removeCallbacksAndMessages(null);
        if ((adapter != null) && (adapter.listener != null)) {
            adapter.listener = null;
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the fragment; every list refresh passes through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOAD) {
                reloadList(false);
            } else if (msg.what == MSG_RELOAD) {
                reloadList(true);
            }
        }
    };

    /**
     * Does nothing when the service has no download manager. Otherwise it turns on breakpoint
     * support, builds a new adapter over the manager, wires tap and long-press handling, and shows
     * either the list or the no-data view.
     */
    private void reloadList(boolean isUpdate) {
        if (GroupFileDownloadService.getDownloadManager() != null) {
            if (isUpdate) {
                GroupFileDownloadService.getDownloadManager().getAllTask();
            }
            GroupFileDownloadService.getDownloadManager().setBreakpointSupported(true);
            adapter = new GroupFileDownloadingAdapter(getActivity(), GroupFileDownloadService.getDownloadManager(), new GroupFileDownloadingAdapter.DownloadItemClickListener() {
                @Override
                public void onItemClick(final GroupFile file) {
                    // A download counts as finished once compeleteSize reaches totalSize; e.g.
                    // 1024 of 1024 bytes opens the file at its FilePaths location, or asks to
                    // re-download when that file no longer exists.
                    if (file.getCompeleteSize() >= file.getTotalSize()) {
                        if (FileUtil.exists(FilePaths.getFilePath(file.getFileId(), file.getFileName()))) {
                            FileUtil.openFile(getActivity(), FilePaths.getFilePath(file.getFileId(), file.getFileName()));
                        }else{
                            confirmRedownload(file);
                        }
                    } else {
                        // state 1: downloading, state 2: paused
                        switch (file.getState()) {
                            // Stops the task by its file id as a string, marks each matching entry
                            // as paused (2), then hands the same list back to setFileList to
                            // refresh the rows.
                            case 1:
                                GroupFileDownloadService.getDownloadManager().stopTask(String.valueOf(file.getFileId()));
                                for (int i = 0; i < adapter.getFileList().size(); i++) {
                                    if (adapter.getFileList().get(i).equals(file)) {
                                        adapter.getFileList().get(i).setState(2);
                                    }
                                }

                                adapter.setFileList(adapter.getFileList());
                                break;
                            case 2:
                                // Resumes with false as the second argument, unlike the
                                // re-download path, which passes true; matching entries are marked
                                // downloading (1). Any other state value falls through the switch
                                // with no action.
                                GroupFileDownloadService.getDownloadManager().startTask(String.valueOf(file.getFileId()), false);
                                for (int i = 0; i < adapter.getFileList().size(); i++) {
                                    if (adapter.getFileList().get(i).equals(file)) {
                                        adapter.getFileList().get(i).setState(1);

                                    }

                                }

                                adapter.setFileList(adapter.getFileList());
                                break;
                        }
                    }
                }
            });
            lvDownload.setAdapter(adapter);
            lvDownload.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                    final GroupFile file = adapter.getFile(pos);
                    // Only a file that is downloading (state 1) and not yet complete is kept from
                    // deletion; paused, finished or null entries go to confirmDelete. The message
                    // is shown only while the fragment is attached to its activity.
                    if (file != null && file.getState() == 1 && file.getCompeleteSize() < file.getTotalSize()) {
                        if (isAdded()) {
                            Navigator.showMessage(getActivity(), "下载中不能操作");
                        }
                    } else {
                        confirmDelete(pos);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // A null or empty list swaps the ListView for the LoadingView in no-data mode.
            if (adapter.getFileList() == null || adapter.getFileList().size() == 0) {
                lvLoadView.setVisibility(View.VISIBLE);
                lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                lvDownload.setVisibility(View.GONE);
            } else {
                lvLoadView.setVisibility(View.GONE);
                lvDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks before removing the record at position. On confirm it removes the download task if the
     * manager exists, deletes both the finished file and its temp file, posts a GroupFileStub on
     * EventBus and schedules a list rebuild 200 ms later.
     */
    private void confirmDelete(final int position) {


        deleteDialog = new CommonDialog(getActivity());
        deleteDialog.setContentText("确定要删除该记录和文件吗？");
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
                // position is the one captured at long-press time, so it is resolved against
                // whichever adapter is current when the user confirms.
                GroupFile file = adapter.getFile(position);
                if (GroupFileDownloadService.getDownloadManager() != null) {
                    GroupFileDownloadService.getDownloadManager().removeTask(String.valueOf(file.getFileId()));
                }
                //删除已下载的文件
                FileUtil.deleteFile(FilePaths.getFilePath(file.getFileId(), file.getFileName()));
                //删除缓存文件
                FileUtil.deleteFile(FilePaths.getTempFilePath(file.getFileId(), file.getFileName()));
                // Posted only after both files are deleted, so subscribers see the removal already
                // done.
                EventBus.getDefault().post(new GroupFileStub());
                //重新刷新列表
                handler.sendEmptyMessageDelayed(MSG_LOAD, 200);
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * Reached when a finished record's file is missing on disk; cancelling only closes the dialog.
     */
    private void confirmRedownload(final GroupFile file) {

        reloadDialog = new CommonDialog(getActivity());
        reloadDialog.setContentText("文件不存在，确定要重新下载吗？");
        reloadDialog.setLeftText("取消");
        reloadDialog.setRightText("确定");
        reloadDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadDialog != null && reloadDialog.isShowing()) {
                    reloadDialog.dismiss();
                }
            }
        });
        reloadDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupFileStore store = new GroupFileStore();
                // Progress is zeroed and saved through a new GroupFileStore before startTask, so
                // the stored record no longer counts as complete when the task restarts with true.
                file.setCompeleteSize(0);
                store.save(file);
                GroupFileDownloadService.getDownloadManager().startTask(String.valueOf(file.getFileId()), true);

                if (reloadDialog != null && reloadDialog.isShowing()) {
                    reloadDialog.dismiss();
                }
            }
        });
        reloadDialog.show();

    }

    /**
     * Public entry for queueing a file. The reload is scheduled after 500 ms even when there is no
     * download manager; reloadList then checks for the manager and returns without changes.
     */
    public void enqueueDownload(GroupFile file) {
        if (GroupFileDownloadService.getDownloadManager() != null) {
            GroupFileDownloadService.getDownloadManager().addTask(file);
        }
        handler.sendEmptyMessageDelayed(MSG_LOAD, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending reloads are removed before unbinding because reloadList uses lvDownload and
        // lvLoadView, which unbind sets to null.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
