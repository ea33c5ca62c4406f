/*
 * Backs a list of files the user can pick, keeping the picks in the shared static list
 * SelectFileActivity.selectedFiles. getView binds each row from a FolderEntity and installs a
 * click listener that toggles the entity's isSelected flag and adds or removes a copy in the
 * shared list. After each toggle it redraws the rows and sends message 1 to the handler passed in,
 * so the owner learns the selection changed. setFolders swaps the whole backing list.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.entity.FolderEntity;
import com.dortavel.library.file.DateFormatUtils;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.FileUtils.FileType;
import com.dortavel.library.file.ToastUtils;
import com.dortavel.library.ui.SelectFileActivity;

import java.util.List;

/**
 * 列表页文件的Adapter
 * 
 * 
 */

public class FolderSelectAdapter extends BaseAdapter {

    /** Layout嵌充器 **/
    private LayoutInflater inflater;
    /**
     * 文件夹和文件的列表
     */
    private List<FolderEntity> folders;
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 更新数据的Handler
     */
    private Handler handler;

    /**
     * Item的holder组件
     * 
     * 
     */
    private class ItemHolder {
        RelativeLayout itemLayout;
        /**
         * 是否选中icon
         */
        public ImageView selectIcon;
        public ImageView thumbnail;
        public TextView sizeView;
        public TextView timeView;
        public TextView nameView;
    }

    /**
     * 构造函数
     * 
     * @param context
     *            android.content.Context
     * @param fileList
     *            列表实体 folders
     * @param handler
     */

    public FolderSelectAdapter(Context context, List<FolderEntity> fileList,
            Handler handler) {
        inflater = LayoutInflater.from(context);
        this.folders = fileList;
        this.context = context;
        // Receives an empty message with what=1 after every accepted selection change.
        this.handler = handler;
    }

    /**
     * 重设置文件夹列表
     * 
     * @param folders
     */
    public void setFolders(List<FolderEntity> folders) {
        this.folders = folders;
        // The list is kept by reference, not copied, so changes the caller later makes to it show
        // up on the next redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public FolderEntity getFolder(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the ID, so an ID does not stay with an entity when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // ItemHolder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_child_flie, null);
            holder = new ItemHolder();
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayout_Item);
            holder.selectIcon = (ImageView) convertView
                    .findViewById(R.id.imgV_sel);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.imgV_pic);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_file_name);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.tv_file_size);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_file_time);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        /**
         * 该项的FolderEntity
         */
        final FolderEntity folder = folders.get(position);
        holder.selectIcon.setVisibility(View.VISIBLE);
        holder.nameView.setText(folder.FolderName);
        holder.sizeView.setText(folder.fileSize);
        holder.timeView.setText(DateFormatUtils.formatDate(folder.fileEditDate));
        // The listener is replaced on every bind because rows are recycled; it captures this row's
        // entity so a click acts on the entity now shown, not one shown earlier.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 文件大小上限为1GB
                if (folder.size > 1073741824L) {
                    ToastUtils.show(context, "文件不能大于1g");
                } else {
                    if (folder.isSelected) {
                        folder.isSelected = false;
                        if (SelectFileActivity.selectedFiles != null) {
                            // Matches entries by ImageUrl, since the shared list holds copies
                            // rather than this list's own entities.
                            for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
                                if (SelectFileActivity.selectedFiles.get(i).ImageUrl
                                        .equals(folder.ImageUrl)) {
                                    SelectFileActivity.selectedFiles.remove(i);
                                }
                            }
                        }
                    } else {
                        // Caps the selection at 5: with 5 entries already chosen the click only
                        // shows a toast, leaving the flag and the shared list unchanged.
                        if (SelectFileActivity.selectedFiles.size() >= 5) {
                            ToastUtils.show(context,"每次只能选择5个文件");
                            return;
                        }
                        folder.isSelected = true;
                        // Adds a new entity carrying only the path, sizes, name and edit date, so
                        // the shared list does not hold this adapter's entity or its isSelected
                        // flag.
                        FolderEntity entity = new FolderEntity();
                        entity.ImageUrl = folder.ImageUrl;
                        entity.size = folder.size;
                        entity.FolderName = folder.FolderName;
                        entity.fileSize = folder.fileSize;
                        entity.fileEditDate = folder.fileEditDate;
                        SelectFileActivity.selectedFiles.add(entity);
                    }
                    // Redraws all rows so the check icon reflects the new flag before the handler
                    // is told.
                    FolderSelectAdapter.this.notifyDataSetChanged();
                    handler.sendEmptyMessage(1);
                   
                }
            }
        });
        // 设置是否选择状态
        if (folder.isSelected) {
            holder.selectIcon.setSelected(true);
        } else {
            holder.selectIcon.setSelected(false);
        }


        // 根据文件类型设置显示不同的文件图标
            setFileIcon(folder.FolderName, holder.thumbnail);


        return convertView;
    }

    /**
     * 根据文件的类型显示不同的Icon
     * 
     * @param Filename
     *            文件名
     * @param filePic
     *            设置图标的View对象
     */
    private void setFileIcon(String Filename, ImageView filePic) {
        // Picks the icon from the extension of the file name via FileUtils.getFileType, so
        // report.XLSX maps to EXCEL since the extension is lowercased first.
        FileType type = FileUtils.getFileType(Filename);

        if (type == FileType.EXCEL) {
            filePic.setImageResource(R.drawable.ic_file_file_excel);
        } else if (type == FileType.JPG) {
            filePic.setImageResource(R.drawable.ic_file_file_jpg);
        } else if (type == FileType.MP4) {
            filePic.setImageResource(R.drawable.ic_file_file_mp4);
        } else if (type == FileType.PDF) {
            filePic.setImageResource(R.drawable.ic_file_file_pdf);
        } else if (type == FileType.PPT) {
            filePic.setImageResource(R.drawable.ic_file_file_ppt);
        } else if (type == FileType.WORD) {
            filePic.setImageResource(R.drawable.ic_file_file_word);
        } else if (type == FileType.OTHER) {
            filePic.setImageResource(R.drawable.ic_file_file_other);
        }
    }

}
