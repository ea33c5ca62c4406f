/*
 * Renders search results of type SearchCircleEntity as list rows built from AdapterDelegate
 * pieces. First, isForViewType accepts an item only when it is a SearchCircleEntity. Next,
 * onCreateViewHolder inflates item_search_circle into a CircleViewHolder. Finally,
 * onBindViewHolder casts the item and fills in the title, topic count, attention count and photo.
 * The inflater and context are captured once in the constructor and reused for every row.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.search.entity.SearchCircle;
import com.dortavel.decoration.search.entity.SearchCircleEntity;

import java.util.List;

/**
 * 意图：搜索页圈子item
 */


public class SearchCircleDelegate extends AdapterDelegate<SearchCircle, SearchCircle, SearchCircleDelegate.CircleViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    public SearchCircleDelegate(Context context) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected boolean isForViewType(SearchCircle item, List<SearchCircle> items, int position) {

        return isCircleEntity(item, items, position);
    }

    @Override
    protected CircleViewHolder onCreateViewHolder(ViewGroup parent) {

        return createCircleViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(SearchCircle item, CircleViewHolder holder, List<Object> payloads) {

        // This cast holds only because isForViewType accepted this same item. Any other
        // SearchCircle subtype reaching this line would throw ClassCastException.
        bindCircleEntity((SearchCircleEntity) item, holder, payloads);
    }

    /**
     * Only the item's runtime type decides the match; the list and position are ignored.
     */
    protected boolean isCircleEntity(SearchCircle searchCircle, List<SearchCircle> searchCircles, int position) {
        return searchCircle instanceof SearchCircleEntity;
    }

    protected CircleViewHolder createCircleViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView rather than the inflater adds the row. The
        // parent is still passed so that the root's layout params are resolved against it.
        return new CircleViewHolder(inflater.inflate(R.layout.item_search_circle, parent, false));
    }

    protected void bindCircleEntity(SearchCircleEntity searchCircleEntity, CircleViewHolder holder, List<Object> payloads) {

        // A null or empty ImageUrl is replaced by an empty string, so loadAvatar never receives
        // null.
        String photoUrl = TextUtils.isEmpty(searchCircleEntity.ImageUrl) ? "" : searchCircleEntity.ImageUrl;
        String topicCount = context.getString(R.string.circle_topic_count, searchCircleEntity.TopicCount);
        String attentionCount = context.getString(R.string.circle_attention_count, searchCircleEntity.AttentionCount);

        holder.mTitleTv.setText(searchCircleEntity.CommunityName);
        holder.mTopicTv.setText(topicCount);
        holder.mAttentionTv.setText(attentionCount);
        loadAvatar(context, holder.mPhotoIv, photoUrl);
    }

    /**
     * Loads avatar into imageView with Glide. ic_wo_list_nor_default shows while the image loads
     * and also replaces it if loading fails; skipMemoryCache(false) keeps the memory cache in use.
     */
    private void loadAvatar(Context context, ImageView imageView, String avatar){

        Glide.with(context)
                .load(avatar)
                .placeholder(R.drawable.ic_wo_list_nor_default)
                .error(R.drawable.ic_wo_list_nor_default)
                .skipMemoryCache(false)
                .into(imageView);
    }

    class CircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_isc_title)
        TextView mTitleTv;
        @BindView(R.id.iv_isc_photo)
        ImageView mPhotoIv;
        @BindView(R.id.tv_isc_topic_count)
        TextView mTopicTv;
        @BindView(R.id.tv_isc_attention_count)
        TextView mAttentionTv;

        public CircleViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
