/*
 * Multi-type RecyclerView adapter over the inherited data list, where each row type is an
 * ItemDelegate registered with one shared ItemDelegateManager. getItemViewType asks the manager
 * which delegate matches an item, and onCreateViewHolder inflates that delegate's layout and
 * builds its holder. Binding goes through convert back to the manager, with the position carried
 * in bindPosition. Click and long-click events are routed to one optional listener.
 */
package com.dortavel.decoration.base.adapter.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用Adapter类,可对自己的每一种子item进行不同的操作
 */
public class BaseRecyclerAdapter<T> extends com.dortavel.decoration.base.adapter.BaseRecyclerAdapter<T, RecyclerView.ViewHolder>{

    protected ItemDelegateManager<T> delegateManager = new ItemDelegateManager<>();
    protected BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    /**
     * Position of the row currently being bound, set just before convert so delegates receive it;
     * starts as NO_POSITION.
     */
    private int bindPosition = RecyclerView.NO_POSITION;

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, the type decision falls back to the superclass.
        if (!hasItemViewDelegates()) {
            return super.getItemViewType(position);
        }
        return delegateManager.getItemViewType(data.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDelegate<T, ? extends RecyclerView.ViewHolder> itemDelegate = delegateManager.getItemViewDelegate(viewType);
        RecyclerView.ViewHolder holder;
        // The view is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        int layoutId = itemDelegate.getItemLayoutId();
        holder = itemDelegate.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        onViewHolderCreated(holder, holder.itemView);
        setItemClickListeners(holder, viewType);
        return holder;
    }

    public void onViewHolderCreated(RecyclerView.ViewHolder holder, View view) {
    }

    public void convert(RecyclerView.ViewHolder holder, T item, List<Object> payloads) {
        delegateManager.convert(holder, item, bindPosition, payloads);
    }

    protected boolean isClickEnabled(int viewType) {return true;}

    protected void setItemClickListeners(final RecyclerView.ViewHolder holder, int viewType) {
        if (!isClickEnabled(viewType)) {
            return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not captured at creation, so it follows
                    // later moves of the row; it can be NO_POSITION while an adapter update is
                    // pending.
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(v, holder, position);
                }

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    return onItemClickListener.onItemLongClick(v, holder,  position);
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty list is passed so delegates always get a non-null payload list.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        T item = data.get(position);
        // Set before convert, since convert has no position parameter and reads it from this
        // field.
        bindPosition = position;
        convert(holder, item, payloads);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public BaseRecyclerAdapter addItemViewDelegate(ItemDelegate<T, ? extends RecyclerView.ViewHolder> delegate) {
        // The unchecked cast lets delegates with any holder subtype share one manager; view types
        // are numbered in the order delegates are added.
        delegateManager.addDelegate((ItemDelegate<T, RecyclerView.ViewHolder>) delegate);
        return this;
    }

    protected boolean hasItemViewDelegates() {
        return delegateManager.getItemViewDelegateCount() > 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
