/*
 * Shows the download tasks of a DownloadManager as list rows with name, date and size, a scaled
 * progress bar and an action button whose label depends on state. The constructor takes the
 * manager's task list, clears its task listeners and registers this adapter's DownloadingListener.
 * It then resumes or stops each task by its stored state. After that, the manager's callbacks
 * update the matching entry in fileList and trigger a redraw. getView renders entries on demand
 * and passes action-button taps to the caller's DownloadItemClickListener.
 */
package com.dortavel.decoration.groupfile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.util.file.FileSizeFormatter;
import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.groupfile.download.DownloadCallback;
import com.dortavel.decoration.groupfile.download.DownloadManager;
import com.dortavel.decoration.groupfile.download.FileType;

import java.util.ArrayList;
import java.util.List;

public class GroupFileDownloadingAdapter extends BaseAdapter {
    private Context context;
    private final String tag = "GroupFileDownloadingAdapter";
    private LayoutInflater inflater;
    /**
     * Replaced whole by setFileList; getCount reads its size directly, so it must be non-null
     * while a list view uses this adapter.
     */
    public List<GroupFile> fileList = new ArrayList<>();
    public DownloadingListener listener;
    private DownloadItemClickListener itemClickListener;

    public GroupFileDownloadingAdapter(Context context, com.dortavel.decoration.groupfile.download.DownloadManager downloadManager, DownloadItemClickListener itemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        fileList = downloadManager.getAllTask();
        // Listeners are cleared before this adapter's own is set, so callbacks from here on reach
        // this listener.
        downloadManager.removeAllTaskListeners();
        listener = new DownloadingListener();
        if (listener != null) {
            downloadManager.setAllTaskListener(listener);
        }
        this.itemClickListener = itemClickListener;
        if (fileList != null && fileList.size() > 0) {
            // Tasks stored in state 1 are started and those in state 2 stopped; tasks in any other
            // state are left alone.
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).getState() == 1) {
                    downloadManager.startTask(String.valueOf(fileList.get(i).getFileId()), false);
                } else if (fileList.get(i).getState() == 2) {
                    downloadManager.stopTask(String.valueOf(fileList.get(i).getFileId()));
                }
            }
        }
    }

    /**
     * Swaps the whole list and redraws; from then on the listener's callbacks search this new
     * list.
     */
    public void setFileList(List<GroupFile> fileList) {
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    public List<GroupFile> getFileList() {
        return fileList;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    public GroupFile getFile(int position) {
        return fileList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupFile file = fileList.get(position);
        ViewHolder viewHolder = null;
        // Each row is inflated once and then reused; the holder stored as the view's tag lets
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_groupfile_downloading, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvFileName.setText(file.getFileName());
        viewHolder.tvFileInfo.setText(file.getUploadTime() + " " + FileSizeFormatter.ByteFormatter.format(file.getTotalSize()));
        // Divisor that keeps the bar's max within int range. A 5,000,000,000-byte file gives
        // 5,000,000,000 / 2,147,483,647 = 2, plus 1 = 3, so max is 1,666,666,666. Progress uses
        // the same divisor, so the filled ratio holds.
        long scale = file.getTotalSize() / Integer.MAX_VALUE + 1;
        viewHolder.pgbSchedule.setMax((int) (file.getTotalSize() / scale));
        viewHolder.pgbSchedule.setProgress((int) (file.getCompeleteSize() / scale));
        // States other than 1 show the same button label and colours as state 2.
        switch (file.getState()) {
            case 1:
                viewHolder.tvStart.setText("暂停");
                viewHolder.tvStart.setTextColor(ContextCompat.getColor(context, R.color.color_2));
                viewHolder.tvStart.setBackgroundResource(R.drawable.bg_btn_see);
                viewHolder.pgbSchedule.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                break;
            case 2:
            default:
                viewHolder.tvStart.setText("继续");
                viewHolder.tvStart.setTextColor(ContextCompat.getColor(context, R.color.color_15));
                viewHolder.tvStart.setBackgroundResource(R.drawable.bg_btn_start_or_pause);
                viewHolder.pgbSchedule.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                break;
        }
        // Runs after the switch, so a finished file overrides the state's label with "查看" and
        // hides the bar. A total size of 0 counts as finished once the completed size is 0.
        if (file.getCompeleteSize() >= file.getTotalSize()){
            viewHolder.tvStart.setText("查看");
            viewHolder.tvStart.setTextColor(ContextCompat.getColor(context, R.color.color_1));
            viewHolder.tvStart.setBackgroundResource(R.drawable.bg_btn_see);
            viewHolder.pgbSchedule.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.pgbSchedule.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled row reports the file it shows now and
        // not the one it was built for.
        viewHolder.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(file);
                }
            }
        });

        loadFileIcon(file.getFileName(), viewHolder.ivFileImg);
        return convertView;
    }

    /**
     * Picks the icon from the file name alone through FileType and loads it with the image view's
     * own context.
     */
    private static void loadFileIcon(String fileName, ImageView imageView) {
        FileType type = FileType.fromFileName(fileName);
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), type.getIconRes()));
    }

    class ViewHolder {
        @BindView(R.id.iv_file_img)
        ImageView ivFileImg;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_info)
        TextView tvFileInfo;
        @BindView(R.id.tv_start)
        TextView tvStart;
        @BindView(R.id.pgb_schedule)
        ProgressBar pgbSchedule;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each callback matches tasks to rows by file id and redraws at most once, on the first match;
     * a file not in fileList changes nothing.
     */
    public class DownloadingListener implements DownloadCallback {

        DownloadingListener() {
        }

        @Override
        public void onTaskAdded(GroupFile file) {

        }

        @Override
        public void onTaskCompleted(GroupFile file) {
            for (GroupFile cur : fileList) {
                if (cur.getFileId() == file.getFileId()) {
                    notifyDataSetChanged();
                    break;
                }
            }


        }

        @Override
        public void onTaskUpdated(GroupFile file, boolean result) {
            // Copies the reported sizes into this adapter's own entry, because getView reads
            // progress from fileList and not from the callback's object.
            for (GroupFile cur : fileList) {
                if (cur.getFileId() == file.getFileId()) {
                    cur.setCompeleteSize(file.getCompeleteSize());
                    cur.setTotalSize(file.getTotalSize());
                    notifyDataSetChanged();
                    break;
                }
            }


        }

        @Override
        public void onTaskCancelled(GroupFile file) {
            for (GroupFile cur : fileList) {
                if (cur.getFileId() == file.getFileId()) {
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onTaskFailed(GroupFile file, boolean result) {

        }
    }

    /**
     * Receives the row's file when its action button is tapped, whatever label the row shows.
     */
    public interface DownloadItemClickListener {
        void onItemClick(GroupFile item);
    }
}
