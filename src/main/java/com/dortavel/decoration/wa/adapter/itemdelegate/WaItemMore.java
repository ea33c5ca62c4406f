/*
 * Renders home-list entries whose ItemType is 1 as a title row using listitem_wa_title. The
 * adapter asks isForViewType which delegate applies, then creates a ViewHolder and calls convert.
 * The holder binds its single TextView through ButterKnife.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;

import java.util.List;

public class WaItemMore implements ItemDelegate<GetHomeListEntity, WaItemMore.ViewHolder> {


    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wa_title;
    }
    @Override
    public boolean isForViewType(GetHomeListEntity item, int position) {
        // Only ItemType 1 is claimed. WaItemWhatHouse claims ItemType 2 on the same entity type.
        return item.ItemType == 1;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(ViewHolder holder, GetHomeListEntity entity, int position, List<Object> payloads) {
        // Only itemText is shown; the rest of the entity is not read.
        holder.tvTitle.setText(entity.itemText);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
