/*
 * Renders search-group rows in a delegate-based RecyclerView adapter, where the untyped base-class
 * hooks cast their arguments and forward to typed protected methods that subclasses can override.
 * isForViewType claims an item only when it is a SearchGroupEntity, createHolder builds the row
 * through GroupItemViewHolder.create, and bindGroup hands the entity to the holder's bind method.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.search.adapter.viewholder.GroupItemViewHolder;
import com.dortavel.decoration.search.entity.SearchGroup;
import com.dortavel.decoration.search.entity.SearchGroupEntity;

import java.util.List;

public class SearchGroupDelegate extends AdapterDelegate {

    @Override
    protected boolean isForViewType(Object item, List list, int position) {
        // The cast requires every item in the list to be a SearchGroup; any other type throws
        // ClassCastException before the entity test runs.
        SearchGroup group = (SearchGroup) item;
        return isForGroup(group, list, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void onBindViewHolder(Object items, RecyclerView.ViewHolder holder, List payloads) {
        SearchGroupEntity entity = (SearchGroupEntity) items;
        GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder) holder;
        bindGroup(entity, groupItemViewHolder, payloads);
    }

    protected boolean isForGroup(SearchGroup item, List<SearchGroup> items, int position) {
        return item instanceof SearchGroupEntity;
    }

    protected GroupItemViewHolder createHolder(ViewGroup parent) {
        return GroupItemViewHolder.create(parent);
    }

    protected void bindGroup(SearchGroupEntity group, GroupItemViewHolder holder, List<Object> payloads) {
        holder.bind(group);
    }
}
