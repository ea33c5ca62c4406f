/*
 * Adapts a RecyclerView to a pluggable delegate manager: every adapter callback is forwarded to
 * delegatesManager, and the callbacks that need data pass the current data object along with the
 * position. The adapter itself owns only the data reference and the manager. Concrete subclasses
 * supply getItemCount, which RecyclerView.Adapter leaves abstract.
 */
package com.dortavel.decoration.base.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Delegation adapter for recyclerView.
 * Client do not need to extend this class,only need to extend {@link ListDelegationAdapter}
 *
 * @param <T> Adaptered data type should be  List or inherit List.
 */
public abstract class DelegationAdapter<T> extends RecyclerView.Adapter {
    protected DelegateManager<T> delegatesManager;
    protected T data;

    public DelegationAdapter() {
        this(new DelegateManager<T>());
    }

    /**
     * A null manager is rejected at construction, so every forwarded callback can use the field
     * without checks.
     */
    public DelegationAdapter(DelegateManager<T> delegatesManager) {
        if (delegatesManager == null)
            throw new NullPointerException("AdapterDelegatesManager is null");
        this.delegatesManager = delegatesManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The payload-free bind passes null as payloads, so the manager receives null here rather
        // than an empty list.
        delegatesManager.onBindViewHolder(data, position, holder, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        delegatesManager.onBindViewHolder(data, position, holder, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(data, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return delegatesManager.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewDetachedFromWindow(holder);
    }

    public T getData() {
        return data;
    }

    /**
     * Only the reference is replaced; nothing here notifies the RecyclerView of the change.
     */
    public void setData(T data) {
        this.data = data;
    }
}
