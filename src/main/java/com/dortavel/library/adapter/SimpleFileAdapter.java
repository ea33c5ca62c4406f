/*
 * Shows a browsable list of files and folders from SimpleFileInfoEntity items. getView recycles
 * rows through a FileHolder kept in the tag and hands binding to bindItem, which sets the check
 * state, switches between a check icon for files and an arrow for folders, and fills name, date
 * and size. loadFileIcon chooses the icon: folders by the entity's type, files by their path's
 * extension, with Glide loading the file itself for images and videos.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.library.R;
import com.dortavel.library.entity.SimpleFileInfoEntity;
import com.dortavel.library.file.DateFormatUtils;
import com.dortavel.library.file.FileSizeUtils;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.FileUtils.FileType;

import java.util.List;

/**
 * 文件列表Adapter
 * 
 * 
 */
public class SimpleFileAdapter extends BaseAdapter {

    /**
     * 文件列表
     */

    private List<SimpleFileInfoEntity> files = null;
    /**
     * 上下文对象
     */
    private Context context = null;

    private LayoutInflater inflater;

    public SimpleFileAdapter(Context context, List<SimpleFileInfoEntity> files) {
        super();
        // Stored by reference; setFiles replaces it and redraws, and getCount and bindItem read it
        // directly.
        this.files = files;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * 重设置文件列表
     * 
     * @param files
     */
    public void setFiles(List<SimpleFileInfoEntity> files) {
        this.files = files;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FileHolder holder = null;

        if (convertView == null) {
            // Inflates against the parent without attaching so the layout's own size parameters
            // apply; rows are created only when no recycled view is offered.
            convertView = inflater.inflate(R.layout.listitem_file_list, parent, false);
            holder = new FileHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.imgv_fileicon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_filename);
            holder.checkView = (ImageView) convertView
                    .findViewById(R.id.imgv_checkstate);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.imgv_arrows);
            holder.createTimeView = (TextView) convertView
                    .findViewById(R.id.tv_createtime);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.tv_filesize);
            convertView.setTag(holder);
        } else {
            holder = (FileHolder) convertView.getTag();
        }
        bindItem(holder, position);

        return convertView;
    }

    /**
     * 封装ListItem View的数据内容
     * 
     * @param holder
     *            ViewHolder对象
     * @param position
     *            该File在列表中的位置
     */
    private void bindItem(FileHolder holder, int position) {
        SimpleFileInfoEntity file = files.get(position);

        // Passes the full path, which Glide needs to load the file and getFileType needs for the
        // extension.
        loadFileIcon(file.getPath(), holder.iconView, file.getFileType());

        // 设置选择状态
        if (file.isChecked()) {
            // 被打勾
            holder.checkView.setSelected(true);
        } else {
            // 没有被打勾
            holder.checkView.setSelected(false);
        }

        // 设置右箭头图标-若是文件夹则显示右箭头，若为文件则显示选择状态
        if (file.getFileType() == FileType.TYPE_FOLDER) {

            holder.checkView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);

        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        }

        // 设置文件名
        holder.nameView.setText(file.getName());

        // 设置日期
        holder.createTimeView.setText(DateFormatUtils.formatDate(file
                .getCreateTime()));

        // 设置文件大小
            // 如果是文件夹，则显示其中所含文件数量
            if (file.getFileType() == FileType.TYPE_FOLDER) {
                if (file.getFileSize() == 0) {
                    holder.sizeView.setText("( 空 )");
                } else {
                    holder.sizeView.setText("(" + file.getFileSize() + "个)");
                }
            } else {
                // 否则，显示该文件的大小
                holder.sizeView.setText(FileSizeUtils.formatSize(file
                        .getFileSize()));
            }

    }

    /**
     * 设置文件图标
     * 
     * @param Filename
     *            String 文件名
     * @param filePic
     *            ImageView 设置图标
     * @param fileType
     *            FileType 文件类型
     */
    private void loadFileIcon(String Filename, ImageView filePic,
            FileType fileType) {
        // Cancels any Glide request left on this view from an earlier row, so a late load for
        // another file cannot replace the icon set below.
        Glide.clear(filePic);
        if (fileType == FileType.TYPE_FOLDER) {

            filePic.setScaleType(ImageView.ScaleType.FIT_XY);
            filePic.setImageResource(R.drawable.ic_file_file_folder);
        } else {

            // Derives the type from the path's extension, so a file's icon does not depend on the
            // entity's own type unless that type is TYPE_FOLDER.
            FileType type = FileUtils.getFileType(Filename);
            if (type == FileType.EXCEL) {
                filePic.setScaleType(ImageView.ScaleType.FIT_XY);
                filePic
                        .setImageResource(R.drawable.ic_file_file_excel);
            } else if (type == FileType.JPG) {
                // Images crop to fill the view; the type icon is set at once and also used as
                // Glide's placeholder while the file itself loads.
                filePic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                filePic.setImageResource(R.drawable.ic_file_file_jpg);
                Glide.with(context)
                        .load(Filename)
                        .placeholder(R.drawable.ic_file_file_jpg)
                        .into(filePic);
            }
            else if (type == FileType.GIF) {
                // GIF files get the static image icon with no Glide load.
                filePic.setScaleType(ImageView.ScaleType.FIT_XY);
                filePic.setImageResource(R.drawable.ic_file_file_jpg);
            } else if (type == FileType.MP4) {
                filePic.setScaleType(ImageView.ScaleType.FIT_XY);
                filePic.setImageResource(R.drawable.ic_file_file_mp4);
                // Videos keep FIT_XY and ask Glide to load the file into the view, with the video
                // icon as placeholder.
                Glide.with(context)
                        .load(Filename)
                        .placeholder(R.drawable.ic_file_file_mp4)
                        .into(filePic);
            } else if (type == FileType.PDF) {
                filePic.setScaleType(ImageView.ScaleType.FIT_XY);
                filePic.setImageResource(R.drawable.ic_file_file_pdf);
            } else if (type == FileType.PPT) {
                filePic.setScaleType(ImageView.ScaleType.FIT_XY);
                filePic.setImageResource(R.drawable.ic_file_file_ppt);
            } else if (type == FileType.WORD) {
                filePic.setScaleType(ImageView.ScaleType.FIT_XY);
                filePic.setImageResource(R.drawable.ic_file_file_word);
            } else if (type == FileType.OTHER) {
                filePic.setScaleType(ImageView.ScaleType.FIT_XY);
                filePic.setImageResource(R.drawable.ic_file_file_other);
            }
        }
    }

    /**
     * 文件列表中的组件
     * 
     * 
     */
    class FileHolder {

        /**
         * 文件或文件夹的图标
         */
        ImageView iconView;
        /**
         * 文件或文件夹的名称
         */
        TextView nameView;
        /**
         * 是否被选择的状态图标
         */
        ImageView checkView;
        /**
         * 文件夹的箭头图标
         */
        ImageView arrowView;
        /**
         * 文件或文件夹的创建时间
         */
        TextView createTimeView;

        /**
         * 文件或文件夹的大小（或数量）
         */
        TextView sizeView;
    }


}
