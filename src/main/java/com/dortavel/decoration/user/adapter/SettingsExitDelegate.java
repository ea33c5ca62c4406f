/*
 * Supplies the logout row of the settings list: it claims items that are SettingsExitItem,
 * inflates item_setings_exit, and writes the item's title into the holder's TextView. The untyped
 * AdapterDelegate overrides cast and forward to typed helpers; SettingsAdapter also calls
 * isExitItem directly to decide which rows get a click handler.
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
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.user.entity.ISettings;
import com.dortavel.decoration.user.entity.SettingsExitItem;

import java.util.List;

/**
 * 设置界面 退出登录 布局
 */
public class SettingsExitDelegate extends AdapterDelegate {
    private LayoutInflater inflater;
    private Context context;

    public SettingsExitDelegate(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // An item that is not an ISettings fails this cast with ClassCastException.
        return isExitItem((ISettings) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder holder, List payloads) {
        // The casts hold because the manager only binds rows for which isForViewType returned
        // true, that is, SettingsExitItem rows.
        bindExitItem((SettingsExitItem) item, (MoreViewHolder) holder, payloads);
    }

    protected boolean isExitItem(ISettings item, List<ISettings> items, int position) {
        // Only the item's runtime type decides; items and position are unused, and a null item
        // gives false.
        return item instanceof SettingsExitItem;
    }

    protected MoreViewHolder createViewHolder(ViewGroup parent) {
        // Inflated against the parent without attaching, so RecyclerView's layout params apply.
        return new MoreViewHolder(inflater.inflate(R.layout.item_setings_exit, parent, false));
    }

    protected void bindExitItem(SettingsExitItem item, MoreViewHolder holder, List<Object> payloads) {
        holder.mTitleTv.setText(item.getTitle());
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ise_title) TextView mTitleTv;

        MoreViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills mTitleTv from the row view at construction, so it is set before
            // any bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
