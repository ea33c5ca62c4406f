/*
 * Recycler-view delegate that claims each SearchTipEntity in a list of SearchRcmd items and shows
 * it as a row inflated from item_search_rcmd_tip. The overridden untyped hooks cast their
 * arguments and forward to the typed methods, so a subclass can override isForViewType,
 * inflateTipView or bindTip with real types. The inflater is built once from the constructor's
 * context and reused for every row.
 */
package com.dortavel.decoration.invite.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.invite.entity.SearchRcmd;
import com.dortavel.decoration.invite.entity.SearchTipEntity;

import java.util.List;

public class SearchTipDelegate2 extends AdapterDelegate {
    private LayoutInflater inflater;
    private Context context;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateTipView(parent);
    }

    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder holder, List payloads) {
        bindTip((SearchTipEntity) item, (TipViewHolder) holder, payloads);
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // Casts to SearchRcmd before the instanceof test, so every item in the adapter's list must
        // be a SearchRcmd.
        return isForViewType((SearchRcmd) item, items, position);
    }

    public SearchTipDelegate2(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    protected boolean isForViewType(SearchRcmd item, List<SearchRcmd> items, int position) {
        return item instanceof SearchTipEntity;
    }

    protected TipViewHolder inflateTipView(ViewGroup parent) {
        // Passing false lets the parent supply layout params without attaching the view; the
        // RecyclerView attaches the row itself.
        return new TipViewHolder(inflater.inflate(R.layout.item_search_rcmd_tip, parent, false));
    }

    protected void bindTip(SearchTipEntity item, TipViewHolder holder, List<Object> payloads) {}

    class TipViewHolder extends RecyclerView.ViewHolder {


        TipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
