/*
 * Supplies the ordinary settings rows, each showing a title and a hint. It claims items that are
 * SettingsMoreItem, inflates item_settings_more and sets both texts from the item. The untyped
 * AdapterDelegate overrides cast and forward to typed helpers, and SettingsAdapter calls
 * isMoreItem directly to pick rows that get a click handler.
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
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.SettingsMoreItem;

import java.util.List;

/**
 * 设置界面 普通 布局
 */
public class SettingsMoreDelegate extends com.dortavel.decoration.base.adapter.delegate.AdapterDelegate {
    private LayoutInflater inflater;
    private Context context;

    public SettingsMoreDelegate(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // Items that are not ISettings fail this cast with ClassCastException.
        return isMoreItem((ISettings) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder holder, List payloads) {
        // Safe to cast only because binding follows a true isForViewType for the same item.
        bindMoreItem((SettingsMoreItem) item, (MoreViewHolder) holder, payloads);
    }

    protected boolean isMoreItem(ISettings item, List<ISettings> items, int position) {
        // Only the runtime type is checked; items and position play no part, and null gives false.
        return item instanceof SettingsMoreItem;
    }

    protected MoreViewHolder createViewHolder(ViewGroup parent) {
        // The parent supplies layout params, and attachment is left to RecyclerView.
        return new MoreViewHolder(inflater.inflate(R.layout.item_settings_more, parent, false));
    }

    protected void bindMoreItem(SettingsMoreItem item, MoreViewHolder holder, List<Object> payloads) {
        holder.mTitleTv.setText(item.getTitle());
        // The hint is written as real text, so it always shows; SettingsNameDelegate instead uses
        // setHint.
        holder.mHintTv.setText(item.getHint());
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ism_title) TextView mTitleTv;
        @BindView(R.id.tv_ism_hint) TextView mHintTv;

        MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
