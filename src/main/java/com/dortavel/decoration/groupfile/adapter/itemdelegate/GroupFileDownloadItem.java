/*
 * Renders one download-list entry in a RecyclerView. It accepts every entity for its row layout,
 * builds a holder whose fields are filled by view binding, and writes the file name, formatted
 * size, upload date, uploader and a thumbnail into that holder. Each method the list adapter calls
 * forwards to a public twin (isForEntity, createViewHolder2, bindViewHolder), so those can be
 * overridden or called directly. The holder keeps its view's Context for the image loader.
 */
package com.dortavel.decoration.groupfile.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.utils.DateUtils;
import com.dortavel.common.utils.format.FileSizeFormatter;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.groupfile.entity.DownLoadInfoEntity;

import java.util.List;

/**
 * 类说明：item下载列表delegate
 */
public class GroupFileDownloadItem implements ItemDelegate<DownLoadInfoEntity, GroupFileDownloadItem.ViewHolder> {
    @Override
    public boolean isForViewType(DownLoadInfoEntity item, int position) {
        return isForEntity(item,position);
    }
    /**
     * Always true, so this delegate takes every entity at every position.
     */
    public boolean isForEntity(DownLoadInfoEntity e,int position) {
        return true;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_groupfile_download_list;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return createViewHolder2(itemView);
    }
    public ViewHolder createViewHolder2(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(ViewHolder holder, DownLoadInfoEntity item, int position, List<Object> payloads) {
        bindViewHolder(holder, item, position, payloads);
    }
    public void bindViewHolder(ViewHolder holder, DownLoadInfoEntity item,  int position,  List<Object> payloads) {
        holder.tvFileName.setText(item.FileName);
        holder.tvFileInfo.setText(FileSizeFormatter.format(item.FileSize));
        String uploadTime = String.valueOf(DateUtils.formatDate(item.UploadTime));
        String date = "";
        try {
             // Keeps the first ten characters of the formatted time. A shorter string throws
             // StringIndexOutOfBoundsException, which is caught, so the date view then shows an
             // empty string.
             date = uploadTime.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvFileDate.setText(date);
        holder.tvFileFrom.setText("来自 " + item.UserName);
        // The load is tied to the holder's Context, and the default picture shows both while
        // loading and when ThumbUrl cannot be loaded.
        Glide.with(holder.context).load(item.ThumbUrl)
            .placeholder(R.drawable.ic_default_pic)
            .error(R.drawable.ic_default_pic).into(holder.ivFileImg);
    }

     static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_file_img)
        ImageView ivFileImg;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_info)
        TextView tvFileInfo;
        @BindView(R.id.tv_file_from)
        TextView tvFileFrom;
        @BindView(R.id.tv_file_date)
        TextView tvFileDate;
        @BindView(R.id.llyt_msg)
        LinearLayout llytMsg;
        /**
         * Taken from the item view in the constructor and used only as the context for Glide.
         */
        Context context;
         public ViewHolder(View view) {
            super(view);
             context =  view.getContext();
             // Fills the @BindView fields through the matching _ViewBinding class, which throws if
             // any listed view is missing from the row layout.
             ButterKnife.bind(this, view);
        }
    }
}
