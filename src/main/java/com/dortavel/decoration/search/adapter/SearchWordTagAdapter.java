/*
 * Lists hot search keywords as tag chips. The caller's list becomes the base adapter's data, each
 * row inflates item_search_hot_tag and shows the entry's SearchKey, and taps and long presses go
 * to an optional listener with the holder's current position. All rows use the same holder type,
 * whatever the viewType.
 */
package com.dortavel.decoration.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter.OnItemClickListener;
import com.dortavel.decoration.search.entity.SearchKeyEntity;

import java.util.List;

/**
 * 搜索热词- 标签列表
 */
public class SearchWordTagAdapter extends BaseRecyclerAdapter<SearchKeyEntity, RecyclerView.ViewHolder>
{
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public SearchWordTagAdapter(Context context, List<SearchKeyEntity> skeyList)
    {
        inflater = LayoutInflater.from(context);
        // Only the reference is stored in the base data field, so later edits by the caller show
        // after a notify call.
        data = skeyList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindTagViewHolder((TagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createTagViewHolder(parent, viewType);
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType)
    {
        TagViewHolder viewHolder = new TagViewHolder(inflater.inflate(R.layout.item_search_hot_tag, parent, false));
        setItemListeners(viewHolder);
        return viewHolder;
    }

    public void bindTagViewHolder(TagViewHolder holder, int position)
    {
        // Entries must be SearchKeyEntity, since each element is cast before its SearchKey is
        // shown.
        SearchKeyEntity item = (SearchKeyEntity) getData().get(position);

        holder.mTagTv.setText(item.SearchKey);
    }

    class TagViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_isht_tag)
        TextView mTagTv;

        TagViewHolder(View itemView) {
            super(itemView);
            // mTagTv is filled here through the generated binding and is only usable after this
            // call.
            ButterKnife.bind(this,itemView);
        }
    }


    protected void setItemListeners(final RecyclerView.ViewHolder holder)
    {
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    // Read at tap time so moves after binding are reflected.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Without a listener the long press returns false, so it is not consumed.
                boolean res = false;
                if (itemClickListener != null)
                {
                    int position = holder.getAdapterPosition();
                    res = itemClickListener.onItemLongClick(v, holder, position);
                }
                return res;
            }
        });
    }
}
