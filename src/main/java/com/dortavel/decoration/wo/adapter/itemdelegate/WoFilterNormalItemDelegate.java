/*
 * Renders a normal entry of the filter list: it claims WoTagViewEntity items whose Type is 1 and
 * inflates listitem_wo_filter_item_normal. The untyped ItemDelegate methods cast to ViewHolder and
 * WoTagViewEntity and delegate to the typed overloads, so an item of another class raises
 * ClassCastException. Binding shows IsSelected on both the container and the marker image.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.util.List;

/**
 * 描述：筛选列表item普通布局
 */
public class WoFilterNormalItemDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return createHolder(itemView);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item,int position, List payloads) {
        bindData((ViewHolder) holder, (WoTagViewEntity) item, position, payloads);

    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast selects the WoTagViewEntity overload; without it this method would recurse into
        // itself.
        return isForViewType((WoTagViewEntity) item, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wo_filter_item_normal;
    }

    public boolean isForViewType(WoTagViewEntity item, int position) {
        return item.Type == 1;
    }

    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void bindData(ViewHolder holder, WoTagViewEntity item, int position, List<Object> payloads) {

        // Set on every bind so a recycled holder drops the previous entry's selection.
        holder.mRlytWoFilterList.setSelected(item.IsSelected);

        ButterKnife.apply(holder.mTvWoListFilter, ViewActions.SET_TEXT, item.TagName);
        // INVISIBLE, unlike GONE, keeps the image's space, so the row's layout stays the same
        // whether or not the entry is selected.
        ButterKnife.apply(holder.mIvWoListFilter, item.IsSelected?ViewActions.VISIBLE:ViewActions.INVISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_wo_list_filter)
        TextView mTvWoListFilter;
        @BindView(R.id.iv_wo_list_filter)
        ImageView mIvWoListFilter;
        @BindView(R.id.rlyt_wo_filter_list)
        RelativeLayout mRlytWoFilterList;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
