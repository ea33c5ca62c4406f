/*
 * Draws a fixed tip row in the contact search list for SearchTipEntity items. The row comes from
 * the item_search_contact_tip layout, and bindTip writes nothing to it, so every tip item looks
 * the same whatever its contents. Matching, creating and binding go through protected helpers that
 * a subclass can override.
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
import com.dortavel.decoration.invite.entity.SearchTipEntity;
import com.dortavel.decoration.search.entity.SearchContact;

import java.util.List;

public class SearchTipDelegate extends AdapterDelegate {

    public SearchTipDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    protected boolean matchesTip(SearchContact item, List<SearchContact> items, int position) {
        return item instanceof SearchTipEntity;
    }

    protected TipViewHolder createTipViewHolder(ViewGroup parent) {
        return new TipViewHolder(inflater.inflate(R.layout.item_search_contact_tip, parent, false));
    }

    /**
     * Leaves the inflated view as is, so a recycled tip holder keeps only what its layout defines.
     */
    protected void bindTip(SearchTipEntity vo, TipViewHolder vh, List<Object> payloads) {

    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // Every item must be a SearchContact or this cast throws ClassCastException.
        return matchesTip((SearchContact) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createTipViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder vh, List payloads) {
        bindTip((SearchTipEntity) item, (TipViewHolder) vh, payloads);
    }

    class TipViewHolder extends RecyclerView.ViewHolder {

        TipViewHolder(View itemView) {
            super(itemView);
            // TipViewHolder declares no @BindView fields, so this call assigns nothing.
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private LayoutInflater inflater;
}
