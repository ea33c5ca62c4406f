/*
 * Keeps a RecyclerView adapter's items in one list that subclasses read by position. setData
 * replaces the whole list and redraws every row, while appendData and insertData add items and
 * report only an inserted range.
 */
package com.dortavel.decoration.base.adapter;

import android.support.v7.widget.RecyclerView;

import com.dortavel.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类 - RecyclerView适配器
 *
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Owned by the adapter; setData copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    protected List<T> data = new ArrayList<>();

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<? extends T> data) {
        this.data.clear();
        if (!CollectionUtils.isEmpty(data))
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<? extends T> data) {
        if (!CollectionUtils.isEmpty(data)) {
            // Index the first appended item will take, read before addAll grows the list.
            int start = this.data.size();
            this.data.addAll(data);
            notifyItemRangeInserted(start + 1, data.size());
        }
    }

    public void insertData(int position, List<? extends T> data) {
        if (!CollectionUtils.isEmpty(data)) {
            // ArrayList.addAll(index, ...) throws IndexOutOfBoundsException when position is
            // negative or greater than the current size.
            this.data.addAll(position, data);
            notifyItemRangeInserted(position + 1, data.size());
        }
    }

    /**
     * Returns the live list, so changes made through it are not reported to the RecyclerView.
     */
    public List<T> getData() {
        return data;
    }

}
