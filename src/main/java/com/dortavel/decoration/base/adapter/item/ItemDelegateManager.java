/*
 * Keeps ItemDelegates keyed by view type and picks the one matching a given item and position,
 * both to choose a view type and to bind data. View types are the delegates' indexes in the order
 * they were added.
 */
package com.dortavel.decoration.base.adapter.item;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 管理ItemDelegate的类
 */
public class ItemDelegateManager<T> {

    private SparseArrayCompat<ItemDelegate<T, RecyclerView.ViewHolder>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemDelegateManager<T> addDelegate(ItemDelegate<T, RecyclerView.ViewHolder> delegate) {
        // The key is the current size, so delegates get 0, 1, 2 in adding order; a null delegate
        // is skipped and does not use up a number.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        int delegatesCount = delegates.size();
        // Scanning from the highest key means the last-added matching delegate wins: with A (0)
        // and B (1) both matching, the type returned is 1.
        for (int i = delegatesCount - 1; i >= 0; i--) {// 倒着遍历，以便查看是否有更靠后的一个代理
            ItemDelegate<T, RecyclerView.ViewHolder> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(RecyclerView.ViewHolder holder, T item, int position, List<Object> payloads) {
        int delegatesCount = delegates.size();
        // This scan runs in adding order, so the first matching delegate does the binding.
        for (int i = 0; i < delegatesCount; i++) {
            ItemDelegate<T, RecyclerView.ViewHolder> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position, payloads);
                return;
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemDelegate<T, ? extends RecyclerView.ViewHolder> getItemViewDelegate(int viewType) {
        // Returns null for a view type that was never registered.
        return delegates.get(viewType);
    }
}
