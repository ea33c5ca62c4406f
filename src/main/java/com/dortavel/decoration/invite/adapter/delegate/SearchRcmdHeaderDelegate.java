/*
 * Draws section headers in the SearchRcmd list. Items that are SearchHeaderEntity are matched,
 * shown in the item_search_rcmd_header layout and given their title text. Each override casts and
 * delegates to a protected helper, so a subclass can swap one step. It follows the contact header
 * delegate but uses its own layout and view ids.
 */
package com.dortavel.decoration.invite.adapter.delegate;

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
import com.dortavel.decoration.invite.entity.SearchHeaderEntity;
import com.dortavel.decoration.invite.entity.SearchRcmd;

import java.util.List;

public class SearchRcmdHeaderDelegate extends AdapterDelegate {

    public SearchRcmdHeaderDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    protected boolean matchesHeader(SearchRcmd item, List<SearchRcmd> items, int position) {
        // The item must already be a SearchRcmd because isForViewType casts before calling this;
        // being a SearchHeaderEntity is then the only test.
        return item instanceof SearchHeaderEntity;
    }

    protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_search_rcmd_header, parent, false));
    }

    protected void bindHeader(SearchHeaderEntity vo, HeaderViewHolder vh, List<Object> payloads) {
        vh.mTitleTv.setText(vo.getTitle());
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        return matchesHeader((SearchRcmd) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder vh, List payloads) {
        // The casts rely on the item having matched and the holder having come from
        // createHeaderViewHolder.
        bindHeader((SearchHeaderEntity) item, (HeaderViewHolder) vh, payloads);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_isrh_title)
        TextView mTitleTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private LayoutInflater inflater;
}
