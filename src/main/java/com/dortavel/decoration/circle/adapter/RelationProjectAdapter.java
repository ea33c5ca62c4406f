/*
 * Lists related projects by name in a RecyclerView and reports row taps along with the tapped
 * position. The RecyclerView overrides at the bottom hand off to createItemViewHolder and
 * bindViewHolder. Binding stores the position as the row's tag, and one shared click listener
 * reads it back to call the optional item listener.
 */
package com.dortavel.decoration.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.entity.RelationProjectListEntity;

import java.util.ArrayList;

/**
 * 关联项目
 */

public class RelationProjectAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RelationProjectListEntity> items = new ArrayList<>();

    public RelationProjectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Every row shares the single clickListener instance. viewType is not used because there is
     * only one layout.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_community_bottom, parent, false);
        view.setOnClickListener(clickListener);
        return new ItemViewHolder(view);
    }

    private OnItemClickListener listener;
    /**
     * The position comes from the tag set in bindViewHolder, so it is the position from the row's
     * last bind.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = (Integer) v.getTag();
                listener.onItemClick(v, position);
            }
        }
    };

    public void bindViewHolder(ItemViewHolder viewHolder, int position) {
        // The tag has to be set here, because the shared click listener casts it to Integer.
        viewHolder.itemView.setTag(position);
        viewHolder.tvName.setText(items.get(position).ProjectName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to it appear on the next
     * notify. The list held before is emptied first unless it is the same list.
     */
    public void setItems(ArrayList<RelationProjectListEntity> items) {
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_name);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
