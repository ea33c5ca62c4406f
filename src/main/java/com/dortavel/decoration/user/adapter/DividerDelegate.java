/*
 * Supplies a static divider row inflated from include_margin_divider_bottom, with nothing bound to
 * it. The address, info, notification and settings adapters register it as their fallback
 * delegate.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.BaseDelegate;

import java.util.List;

public class DividerDelegate<T> extends BaseDelegate<List<T>> {
    private LayoutInflater inflater;

    /**
     * Lets a caller share one LayoutInflater across several delegates, as NotificationAdapter
     * does.
     */
    public DividerDelegate(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public DividerDelegate(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with attach false gives the row the RecyclerView's layout params
        // while leaving attachment to RecyclerView.
        View view = inflater.inflate(R.layout.include_margin_divider_bottom, parent, false);
        return new DividerViewHolder(view);
    }

    /**
     * Left empty because the divider row shows no item data.
     */
    @Override
    protected void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {

    }

    class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
