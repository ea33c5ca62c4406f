/*
 * Shows a Baidu map search result, a PoiInfo, as a single line with its name in a delegate-based
 * RecyclerView list. Every item is accepted, and convert casts the holder and item before handing
 * them to bindInfo. The list must therefore hold only PoiInfo objects.
 */
package com.dortavel.decoration.group.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

public class GroupSearchPositionItem implements ItemDelegate {

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_group_search_position;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast throws ClassCastException for any non-PoiInfo item before isForEntity is
        // reached.
        return isForEntity((PoiInfo) item, position);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position, List payloads) {
        bindInfo((ViewHolder) holder, (PoiInfo) item, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public boolean isForEntity(PoiInfo item, int position) {
        return true;
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void bindInfo(ViewHolder holder, PoiInfo info, int position, List<Object> payloads) {
        // The text is set on every bind, so a recycled row always shows the current result's name.
        holder.tvLocationName.setText(info.name);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_location_name)
        TextView tvLocationName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
