/*
 * Base for the search result lists. Subclasses supply the list via getItems and register view
 * delegates. Every adapter call, whether view type, creation or binding, is routed through the
 * DelegateManager with that same list. A click handler is wired once per created holder and
 * reports the holder's current position to an optional listener.
 */
package com.dortavel.decoration.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.base.adapter.delegate.DelegateManager;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter.OnItemClickListener;
import com.dortavel.decoration.search.common.ItemListSource;
import com.dortavel.decoration.utils.ListUtils;

import java.util.List;

public abstract class SearchBaseAdapter<T> extends RecyclerView.Adapter implements ItemListSource<T> {
    /**
     * Subclasses add their delegates in the constructor, before the RecyclerView asks for view
     * types.
     */
    protected DelegateManager<List<T>> delegates = new DelegateManager<>();
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return delegates.getItemViewType(getItems(), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = delegates.onCreateViewHolder(parent, viewType);
        setItemClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.onBindViewHolder(getItems(), position, holder);
    }

    @Override
    public int getItemCount() {
        // getItems must not return null here, since the count is read straight from it.
        return getItems().size();
    }

    protected void setItemClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Looked up at tap time, so the position reflects inserts or removals made
                    // after binding.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    public T getItem(int position) {
        return ListUtils.getItemAt(getItems(), position);
    }
}
