/*
 * Supplies the name row of the settings list. Unlike the other settings delegates, it extends
 * BaseListDelegate and works from the list and position instead of a single item, choosing rows
 * whose entry is a SettingsNameItem and binding title and hint from it.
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
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.SettingsNameItem;

import java.util.List;

/**
 * 设置界面 名称 布局
 */
public class SettingsNameDelegate extends BaseListDelegate<List<ISettings>> {
    private LayoutInflater inflater;

    public SettingsNameDelegate(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override protected boolean isForViewType(List<ISettings> items, int position) {
        // position must be a valid index into items, or get throws.
        return items.get(position) instanceof SettingsNameItem;
    }

    @Override protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NameViewHolder(inflater.inflate(R.layout.item_settings_name, parent, false));
    }

    /**
     * The list is passed here and not the item, so the row's entry is read again by position
     * before it is cast.
     */
    @Override protected void onBindViewHolder(List<ISettings> items, int position, RecyclerView.ViewHolder holder,
                                           List<Object> payloads) {
        NameViewHolder vh = (NameViewHolder) holder;
        // The cast holds because this delegate is only asked to bind rows where isForViewType
        // found a SettingsNameItem.
        SettingsNameItem item = (SettingsNameItem)items.get(position);
        vh.mTitleTv.setText(item.getTitle());
        // setHint shows the value only while the TextView has no text of its own, as faint
        // placeholder text.
        vh.mHintTv.setHint(item.getHint());
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_isn_title) TextView mTitleTv;
        @BindView(R.id.tv_isn_hint) TextView mHintTv;

        NameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
