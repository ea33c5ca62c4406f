/*
 * Binds a SelectCommunityEntity to a picker row showing the project name and, when there is one,
 * the project address.
 */
package com.dortavel.decoration.circle.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.circle.entity.SelectCommunityEntity;

import java.util.List;

/**
 * Location row of the question location picker: community name and address.
 */
public class YeWenSearchPositionDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position, List payloads) {
        ViewHolder vh = (ViewHolder) holder;
        SelectCommunityEntity entity = (SelectCommunityEntity) item;
        vh.tvName.setText(entity.ProjectName);
        vh.tvAddress.setText(entity.ProjectAddress);
        // Holders are recycled, so visibility is set in both directions on each bind. A null or
        // empty address hides the line, and an address left over from an earlier row would show
        // again if the line were only hidden and never shown.
        vh.tvAddress.setVisibility(TextUtils.isEmpty(entity.ProjectAddress) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_yewen_search_position;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // A type test rather than a cast, so other kinds of item in the same list fall to other
        // delegates.
        return item instanceof SelectCommunityEntity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_location_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_location_address);
        }
    }
}
