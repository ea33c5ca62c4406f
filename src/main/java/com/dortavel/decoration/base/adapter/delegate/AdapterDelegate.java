package com.dortavel.decoration.base.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Delegate for one view type of a list data source.
 *
 * @param <I> Real data type in the data list.
 * @param <T> Data type in data list,because it is multi-type so a normal T as a supertype is
 *            very useful,client maybe used it.
 * @param <VH> Which is the viewHolder you want to create.
 */
public abstract class AdapterDelegate<I extends T, T, VH extends RecyclerView.ViewHolder> extends BaseListDelegate<List<T>> {

    /**
     * The single element at position goes to isForPosition together with the whole list. Position
     * must be in range, or get throws.
     */
    @Override
    protected final boolean isForViewType(List<T> items, int position) {
        return isForViewType(items.get(position), items, position);
    }

    /**
     * On this method client should declare the relation between the viewType and data.
     * That is,which position a viewHolder suit for the viewType of this position is set to the viewType
     * of the viewHolder.
     */
    protected abstract boolean isForViewType(T items, List<T> dataSource, int position);

    @Override
    protected final void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // These casts are unchecked. A wrong element type or a holder from another delegate is not
        // caught here and fails later inside onBindViewHolder.
        onBindViewHolder((I) items.get(position), (VH) holder, payloads);
    }

    /**
     * Bind a item to a holder
     * @param item the item to bind
     * @param holder  The viewHolder created by {@link AdapterDelegate#onCreateViewHolder(ViewGroup)} method.
     * @param payloads A list of merged payload you passed in {@link RecyclerView.Adapter#notifyItemChanged(int, Object)} or
     *                 {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int, Object)} or a empty list.
     */
    protected abstract void onBindViewHolder(I item, VH holder, List<Object> payloads);

    /**
     * The return type is narrowed so the created holder is the VH that onBindViewHolder expects.
     */
    @Override
    protected abstract VH onCreateViewHolder(ViewGroup parent);
}
