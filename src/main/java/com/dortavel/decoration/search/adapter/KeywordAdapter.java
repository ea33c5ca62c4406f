/*
 * Renders group entries from the base adapter's data, each row a GroupItemViewHolder, and forwards
 * row taps to an optional listener. Creation attaches the click handler once per holder, and
 * binding casts each element to GroupListItemEntity, so the data must hold only that type.
 */
package com.dortavel.decoration.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.api.entity.GroupListItemEntity;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.search.adapter.viewholder.GroupItemViewHolder;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

public class KeywordAdapter extends BaseRecyclerAdapter {
    private OnRecyclerItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a GroupItemViewHolder whatever the
        // viewType.
        bindGroupViewHolder((GroupItemViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public GroupItemViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        GroupItemViewHolder viewHolder = GroupItemViewHolder.create(parent);
        setItemClick(viewHolder);
        return viewHolder;
    }

    public void bindGroupViewHolder(GroupItemViewHolder holder, int position) {
        holder.bind((GroupListItemEntity) getData().get(position));
    }

    private void setItemClick(final GroupItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Position is read at click time, not captured at bind, so it follows moves;
                    // it can be RecyclerView.NO_POSITION while a row is being removed.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    /**
     * Passing null stops forwarding while the view click handlers stay attached.
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
