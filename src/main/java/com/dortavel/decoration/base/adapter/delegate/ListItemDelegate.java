/*
 * Adapts BaseListDelegate to lists of items: it looks up the item at the given position and hands
 * it, cast to I, together with the holder cast to VH, to the item-level abstract methods.
 */
package com.dortavel.decoration.base.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Delegate for the items of type I in a list of T.
 */
public abstract class ListItemDelegate<I extends T, T, VH extends RecyclerView.ViewHolder> extends BaseListDelegate<List<T>> {

    @Override
    protected final boolean isForViewType(List<T> items, int position) {
        return isForViewType(items.get(position), items, position);
    }

    protected abstract boolean isForViewType(T item, List<T> items, int position);

    @SuppressWarnings("unchecked")
    @Override
    protected final void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        onBindViewHolder((I) items.get(position), (VH) holder, payloads);
    }

    protected abstract void onBindViewHolder(I item, VH holder, List<Object> payloads);

    @Override
    protected abstract VH onCreateViewHolder(ViewGroup parent);
}
