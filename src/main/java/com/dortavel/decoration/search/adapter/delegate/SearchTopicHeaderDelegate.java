/*
 * Renders section-header rows inside a list of SearchTopic items. This delegate receives the whole
 * list plus a position rather than a single item. isForViewType accepts a position whose element
 * is a SearchTopicHeaderEntity, onCreateViewHolder inflates item_search_topic_header, and
 * onBindViewHolder writes the entity's title into the header TextView.
 */
package com.dortavel.decoration.search.adapter.delegate;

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
import com.dortavel.decoration.search.entity.SearchTopic;
import com.dortavel.decoration.search.entity.SearchTopicHeaderEntity;

import java.util.List;

/**
 * 意图：搜索页帖子item header
 */


public class SearchTopicHeaderDelegate extends BaseListDelegate< List<SearchTopic> > {

    private LayoutInflater inflater;

    public SearchTopicHeaderDelegate(Context context) {
        super();

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(List<SearchTopic> items, int position) {
        return items.get(position) instanceof SearchTopicHeaderEntity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        return new HeaderViewHolder(inflater.inflate(R.layout.item_search_topic_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<SearchTopic> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {

        // Both casts rely on isForViewType having accepted this position. A holder made by another
        // delegate, or a non-header element, would throw ClassCastException.
        HeaderViewHolder h = (HeaderViewHolder) holder;
        SearchTopicHeaderEntity headerEntity = (SearchTopicHeaderEntity) items.get(position);
        h.name.setText(headerEntity.title);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_isth_title)
        TextView name;

        HeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
