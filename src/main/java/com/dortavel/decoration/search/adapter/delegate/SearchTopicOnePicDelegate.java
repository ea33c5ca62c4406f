/*
 * Renders search topic rows with one picture, meaning SearchSubjectListEntity items whose IconType
 * is 1. isForViewType picks those items and onCreateViewHolder inflates item_search_topic_one_pic.
 * bindSubject loads the first IconUrlList entry into the picture, then fills the same text fields
 * as SearchTopicNoPicDelegate and reuses its buildTitle for the badge title. The holder is a
 * protected static nested class, so it can be created without an outer instance.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.utils.DateUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.search.entity.SearchSubjectListEntity;
import com.dortavel.decoration.search.entity.SearchTopic;
import com.dortavel.decoration.utils.ViewActions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 意图：搜索页带一张图片item
 */


public class SearchTopicOnePicDelegate extends AdapterDelegate<SearchTopic, SearchTopic, SearchTopicOnePicDelegate.SubjectViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private SimpleDateFormat dateFormat;

    public SearchTopicOnePicDelegate(Context context) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    protected boolean isForViewType(SearchTopic item, List<SearchTopic> items, int position) {

        return isOnePicTopic(item, items, position);
    }

    @Override
    protected SubjectViewHolder onCreateViewHolder(ViewGroup parent) {

        return createSubjectViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(SearchTopic item, SubjectViewHolder holder, List<Object> payloads) {

        // The cast is valid only for items that isOnePicTopic accepted.
        bindSubject((SearchSubjectListEntity) item, holder, payloads);
    }

    /**
     * The list and position are not consulted. An item with an IconType other than 0 or 1 matches
     * neither this delegate nor SearchTopicNoPicDelegate.
     */
    protected boolean isOnePicTopic(SearchTopic searchTopic, List<SearchTopic> searchTopics, int position) {

        return searchTopic instanceof SearchSubjectListEntity
                && ((SearchSubjectListEntity) searchTopic).IconType == 1;
    }

    protected SubjectViewHolder createSubjectViewHolder(ViewGroup parent) {

        return new SubjectViewHolder(inflater.inflate(R.layout.item_search_topic_one_pic, parent, false));
    }

    protected void bindSubject(SearchSubjectListEntity searchSubjectListEntity, SubjectViewHolder holder, List<Object> payloads) {

        // A null or empty IconUrlList falls back to an empty string, so only the first URL is ever
        // shown and load never gets null. The placeholder drawable shows while loading and also
        // replaces the image on error.
        String url = (searchSubjectListEntity.IconUrlList != null && searchSubjectListEntity.IconUrlList.size() > 0) ?
                searchSubjectListEntity.IconUrlList.get(0) : "";
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_wo_list_nor_default)
                .error(R.drawable.ic_wo_list_nor_default)
                .into(holder.mIvWoListPic);

        // Uses the same tag rule as the text-only row: "[精] " for an IsChoice SubjectType 0 item,
        // "[问] " for SubjectType 1 or 2, and no tag otherwise.
        String tag = "";
        if (searchSubjectListEntity.SubjectType == 0 && searchSubjectListEntity.IsChoice) {
            tag += "[精] ";
            tag += "";
        } else if (searchSubjectListEntity.SubjectType == 1 || searchSubjectListEntity.SubjectType == 2) {
            tag = "[问] ";
        }

        // Visibility is reset in both branches because the holder may be recycled from a row in
        // the opposite state.
        if (searchSubjectListEntity.PostTime <= 0) {
            holder.mTvWoListTime.setVisibility(View.GONE);
        } else {
            holder.mTvWoListTime.setVisibility(View.VISIBLE);
            holder.mTvWoListTime.setText(DateUtils.format(searchSubjectListEntity.PostTime, dateFormat));
        }

        ButterKnife.apply(holder.mTvWoListTitle, ViewActions.SET_TEXT, SearchTopicNoPicDelegate.buildTitle(context, tag, searchSubjectListEntity.Subject));
        ButterKnife.apply(holder.mTvWoListAuthor, ViewActions.SET_TEXT, searchSubjectListEntity.UserName);
        ButterKnife.apply(holder.mTvWoListStyle, ViewActions.SET_TEXT, searchSubjectListEntity.TagName);
        ButterKnife.apply(holder.mTvWoListCount, ViewActions.SET_TEXT, searchSubjectListEntity.BrowseCount + "");

        // Author and tag views hide when StringUtils.isEmpty reports their text empty, and show
        // otherwise.
        ButterKnife.apply(holder.mTvWoListAuthor, StringUtils.isEmpty(searchSubjectListEntity.UserName)
                ? ViewActions.HIDE : ViewActions.SHOW);
        ButterKnife.apply(holder.mTvWoListStyle, StringUtils.isEmpty(searchSubjectListEntity.TagName)
                ? ViewActions.HIDE : ViewActions.SHOW);
    }

    protected static class SubjectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_wo_list_title)
        TextView mTvWoListTitle;
        @BindView(R.id.tv_wo_list_author)
        TextView mTvWoListAuthor;
        @BindView(R.id.tv_wo_list_style)
        TextView mTvWoListStyle;
        @BindView(R.id.tv_wo_list_count)
        TextView mTvWoListCount;
        @BindView(R.id.tv_wo_list_time)
        TextView mTvWoListTime;
        @BindView(R.id.iv_wo_list_pic)
        ImageView mIvWoListPic;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
