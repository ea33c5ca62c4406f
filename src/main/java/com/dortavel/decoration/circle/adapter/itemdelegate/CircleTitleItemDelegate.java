/*
 * Shows a RecommendListEntity as a category title row with its CategoryName, and hides the
 * separator line when the row is at adapter position 1. isForViewType matches by type only, so the
 * entity's other fields play no part in choosing this layout.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.circle.entity.RecommendListEntity;
import com.dortavel.decoration.utils.ViewActions;

import java.util.List;

public class CircleTitleItemDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        ViewHolder viewHolder = newViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Object data, int position, List payloads) {
        bindItem((ViewHolder) viewHolder, data, position, payloads);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_home_circle_normal_title;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof RecommendListEntity;
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    /**
     * When holder.getAdapterPosition() is 1 the line is hidden, and any other value shows it. Both branches set
     * visibility because holders are recycled.
     */
    public void bindItem(ViewHolder holder, Object data, int position, List<Object> payloads) {
        //内容
        if (holder.getAdapterPosition() == 1) {
            // Reads getAdapterPosition from the holder rather than the position parameter. For
            // example, the row right after position 0 hides its line, while a holder with no
            // position (-1) shows it.
            ButterKnife.apply(holder.mLine, ViewActions.GONE);
        } else {
            ButterKnife.apply(holder.mLine, ViewActions.VISIBLE);
        }
        // The cast matches the type that isForViewType checks.
        RecommendListEntity item = (RecommendListEntity) data;
        ButterKnife.apply(holder.mTvTitle, ViewActions.SET_TEXT, item.CategoryName);
    }


    /**
     * Holds the title text and separator line, bound by ButterKnife in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.view_line)
        View mLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
