/*
 * Renders the name row of a list of IMeInfo items, working from the whole list and a position
 * instead of one typed item. isForViewType checks the item at that position. onBindViewHolder
 * casts both the holder and the item at that position, so it relies on being called only where
 * isForViewType returned true and with a holder from onCreateViewHolder.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.BaseListDelegate;
import com.dortavel.decoration.user.entity.IMeInfo;
import com.dortavel.decoration.user.entity.MeInfoNameItem;

import java.util.List;

public class MeInfoNameDelegate extends BaseListDelegate<List<IMeInfo>> {

    private LayoutInflater inflater;

    public MeInfoNameDelegate(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(List<IMeInfo> items, int position) {
        return items.get(position) instanceof MeInfoNameItem;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NameViewHolder(inflater.inflate(R.layout.item_me_info_name, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<IMeInfo> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // Both casts throw ClassCastException if this runs for a position whose item isn't a
        // MeInfoNameItem, or with a holder of another type.
        NameViewHolder viewHolder = (NameViewHolder) holder;
        MeInfoNameItem nameItem = (MeInfoNameItem) items.get(position);
        viewHolder.mTitleTv.setText(nameItem.getTitle());
        // The name text comes from the item's getHint; there is no separate name getter in use
        // here.
        viewHolder.mNameTv.setText(nameItem.getHint());
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_imin_title)
        TextView mTitleTv;

        @BindView(R.id.tv_imin_name)
        TextView mNameTv;

        NameViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
