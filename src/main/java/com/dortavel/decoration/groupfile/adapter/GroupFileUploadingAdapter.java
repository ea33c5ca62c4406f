/*
 * Shows upload tasks as list rows with name, sent and total size, a transfer rate, a scaled
 * progress bar and an action button. The button's label and styling follow the task's state. The
 * caller supplies the list and may replace it through setFileList. getView renders each entry and
 * passes action-button taps, with the row's file, to the UploadItemClickListener.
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

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.file.FileSizeFormatter;
import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.groupfile.download.FileType;

import java.util.List;

public class GroupFileUploadingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Supplied by the caller and not changed here; it must be non-null because getCount reads its
     * size.
     */
    private List<GroupFile> fileList;
    private UploadItemClickListener itemClickListener;

    public GroupFileUploadingAdapter(Context context, List<GroupFile> fileList, UploadItemClickListener itemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fileList = fileList;
        this.itemClickListener = itemClickListener;
    }

    public void setFileList(List<GroupFile> fileList) {
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final GroupFile file = fileList.get(position);
        UploadViewHolder holder;
        // Views are found once per inflated row and kept in the holder stored as the tag; recycled
        // rows reuse them.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_groupfile_upload, null);
            holder = new UploadViewHolder();
            holder.fileImage = (ImageView) view.findViewById(R.id.iv_file_img);
            holder.fileName = (TextView) view.findViewById(R.id.tv_file_name);
            holder.startButton = (TextView) view.findViewById(R.id.tv_start);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pgb_schedule);
            holder.fileSize = (TextView) view.findViewById(R.id.tv_file_size);
            holder.fileSpeed = (TextView) view.findViewById(R.id.tv_file_speed);
            view.setTag(holder);
        } else {
            holder = (UploadViewHolder) view.getTag();
        }
        holder.fileName.setText(file.getFileName());
        holder.fileSize.setText(FileSizeFormatter.ByteFormatter.format(file.getCompeleteSize()) + "/" + FileSizeFormatter.ByteFormatter.format(file.getTotalSize()));
        // Milliseconds since the upload timestamp, held as a double so the rate below divides
        // without integer truncation. The sign is dropped so a timestamp later than the clock
        // still gives a positive span.
        double second = System.currentTimeMillis() - file.getUploadTimeStamp();
        if(second < 0) {
            second = -second;
        }
        // No rate is shown when getNetworkType returns 0, or when no time has passed, since that
        // span would be a zero divisor.
        if(NetworkUtils.getNetworkType(context) == 0 || second == 0) {
            holder.fileSpeed.setText("");
        }else {
            // The rate is timeSize per elapsed second: 2,000,000 over 4,000 ms gives 2,000,000 / 4
            // = 500,000 per second, formatted and followed by "/S".
            holder.fileSpeed.setText(FileSizeFormatter.ByteFormatter.format((long)(file.getTimeSize() / (second / 1000))) + "/S");
        }
        // Same overflow guard as the download list: the divisor grows by 1 for each
        // Integer.MAX_VALUE bytes, so max and progress both fit an int and keep their ratio.
        long scale = file.getTotalSize() / Integer.MAX_VALUE + 1;
        holder.progressBar.setMax((int) (file.getTotalSize() / scale));
        holder.progressBar.setProgress((int) (file.getCompeleteSize() / scale));
        // Each listed state sets the button's label and colours, and only state 1 shows the speed
        // text. Any other state value keeps whatever the recycled row showed last.
        switch (file.getState()) {
            case 1:
                holder.startButton.setText("暂停");
                holder.startButton.setTextColor(ContextCompat.getColor(context, R.color.color_2));
                holder.startButton.setBackgroundResource(R.drawable.bg_btn_see);
                holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                holder.fileSpeed.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.startButton.setText("继续");
                holder.startButton.setTextColor(ContextCompat.getColor(context, R.color.color_15));
                holder.startButton.setBackgroundResource(R.drawable.bg_btn_start_or_pause);
                holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));

                holder.fileSpeed.setVisibility(View.GONE);
                break;
            case 3:
                holder.startButton.setText("等待");
                holder.startButton.setTextColor(ContextCompat.getColor(context, R.color.color_2));
                holder.startButton.setBackgroundResource(R.drawable.bg_btn_see);

                holder.fileSpeed.setVisibility(View.GONE);
                break;
            case 4:
                holder.startButton.setText("重试");
                holder.startButton.setTextColor(ContextCompat.getColor(context, R.color.color_15));
                holder.startButton.setBackgroundResource(R.drawable.bg_btn_start_or_pause);
                holder.fileSpeed.setVisibility(View.GONE);
                break;
            case -1:
                holder.startButton.setText("校验");
                holder.startButton.setTextColor(ContextCompat.getColor(context, R.color.color_2));
                holder.startButton.setBackgroundResource(R.drawable.bg_btn_see);
                holder.fileSpeed.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Set again on every bind so a reused row reports the file it now shows.
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(file);
                }
            }
        });
        loadFileIcon(file.getFileName(), holder.fileImage);
        return view;
    }

    private class UploadViewHolder {
        ImageView fileImage;
        TextView fileName;
        TextView startButton;
        ProgressBar progressBar;
        TextView fileSize;
        TextView fileSpeed;
    }

    /**
     * Picks the icon resource from the file name through FileType.
     */
    private void loadFileIcon(String fileName, ImageView imageView) {
        FileType type = FileType.fromFileName(fileName);
        imageView.setImageResource(type.getIconRes());
    }

    /**
     * Called with the row's file when its action button is tapped, in any state.
     */
    public interface UploadItemClickListener {
        void onItemClick(GroupFile item);
    }
}
