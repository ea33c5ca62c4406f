/*
 * Shows one text row per FolderEntity, filled with the entity's FolderName; setFolders swaps the
 * backing list and refreshes. Rows are recycled through a TitleHolder kept in each row's tag.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.entity.FolderEntity;

import java.util.List;

/**
 * 文件夹标题列表的Adapter
 * 
 * 
 */

public class FolderTitleAdapter extends BaseAdapter {

    /** Layout嵌充器 **/
    private LayoutInflater inflater;
    /**
     * 文件夹和文件的列表
     */
    private List<FolderEntity> folders;

    /**
     * Holds the holder of the row bound most recently; getView overwrites it on each call, so it
     * carries no state between rows.
     */
    private TitleHolder holder;



    /**
     * Item的holder组件
     * 
     * 
     */
    static class TitleHolder {
        TextView titleView;
    }

    /**
     * 构造函数
     * 
     * @param context
     *            android.content.Context
     * @param folderList
     *            列表实体 folders
     */

    public FolderTitleAdapter(Context context,  List<FolderEntity> folderList) {
        inflater = LayoutInflater.from(context);
        // The list is stored by reference; getCount and getView read it directly, so it must not
        // be null.
        this.folders = folderList;

    }



    /**
     * 重设置文件夹列表
     * 
     * @param folders
     */
    public void setFolders(List<FolderEntity> folders) {
        this.folders = folders;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any exception while binding is logged and swallowed, and the row is returned as it
        // stands at that point.
        try {
            if (convertView != null) {
                holder = (TitleHolder) convertView
                        .getTag();
            } else {

                holder = new TitleHolder();
                // A fresh row is inflated without a parent, then its title view is looked up once
                // and cached in the tag.
                convertView = inflater.inflate(
                        R.layout.listitem_folder, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_item_title);
                convertView.setTag(holder);
            }
            if (position == 0) {
                holder.titleView
                        .setText(folders.get(position).FolderName);
            } else {
                holder.titleView
                        .setText(folders.get(position).FolderName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FolderAdapter_getView", e.getMessage()
                    + e.getStackTrace());
        }

        return convertView;
    }

}
