/*
 * Renders search subjects that carry three thumbnails as RecyclerView rows. The adapter base calls
 * isForViewType to claim items whose IconType is 3, onCreateViewHolder to inflate the row layout,
 * and onBindViewHolder, which casts and forwards to bindSubject. bindSubject loads up to three
 * images, builds a prefixed title, and fills the time, author, tag and view-count text, resetting
 * visibility on each bind because holders are reused across rows.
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
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.search.entity.SearchSubjectListEntity;
import com.dortavel.decoration.search.entity.SearchTopic;
import com.dortavel.decoration.utils.ViewActions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SearchTopicThreePicDelegate extends AdapterDelegate {
    /**
     * One formatter per delegate, fixed to a year-month-day pattern and the CHINA locale, reused
     * for every bound row's post time.
     */
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;
    private Context context;
    public SearchTopicThreePicDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    protected boolean isForViewType(Object item, List list, int position) {
        // Every item must be a SearchTopic, or this cast throws before IconType is checked.
        SearchTopic topic = (SearchTopic) item;
        return isForTopic(topic, list, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void onBindViewHolder(Object items, RecyclerView.ViewHolder holder, List payloads) {
        SearchSubjectListEntity entity = (SearchSubjectListEntity) items;
        SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
        bindSubject(entity, subjectViewHolder, payloads);
    }

    // Subjects with three thumbnails
    protected boolean isForTopic(SearchTopic item, List<SearchTopic> items, int position) {
        return item instanceof SearchSubjectListEntity && ((SearchSubjectListEntity) item).IconType == 3;
    }

    protected SubjectViewHolder createHolder(ViewGroup parent) {
        return new SubjectViewHolder(inflater.inflate(R.layout.item_search_topic_three_pic, parent, false));
    }

    protected void bindSubject(SearchSubjectListEntity item, SubjectViewHolder holder, List<Object> payloads) {
        // The loop walks the three image views rather than the URL list, so extra URLs are
        // ignored; with two URLs, slots 0 and 1 get them and slot 2 is loaded with an empty
        // string.
        for (int i = 0; i < holder.mImageViews.length; i++) {
            String imageUrl = "";
            if (item.IconUrlList.size() > i) {
                imageUrl = item.IconUrlList.get(i);
            }
            loadImage(imageUrl, holder.mImageViews[i]);
        }
        String tag = "";
        // Chosen subjects of type 0 get one bracketed prefix and types 1 and 2 get another. Since
        // tag starts empty, the first branch yields just the prefix, and every other case leaves
        // no prefix.
        if (item.SubjectType == 0 && item.IsChoice) {
            tag += "[\u7cbe] " + tag;
        } else if (item.SubjectType == 1 || item.SubjectType == 2) {
            tag = "[\u95ee] ";
        }
        // Zero or negative post times hide the view; the else branch must restore visibility
        // because a recycled holder may have been hidden by an earlier row.
        if (item.PostTime <= 0) {
            holder.mTvWoListTime.setVisibility(View.GONE);
        } else {
            holder.mTvWoListTime.setVisibility(View.VISIBLE);
            holder.mTvWoListTime.setText(DateUtils.format(item.PostTime, dateFormat));
        }
        ButterKnife.apply(holder.mTvWoListTitle, ViewActions.SET_TEXT, SearchTopicNoPicDelegate.buildTitle(context, tag, item.Subject));
        ButterKnife.apply(holder.mTvWoListAuthor, ViewActions.SET_TEXT, item.UserName);
        ButterKnife.apply(holder.mTvWoListStyle, ViewActions.SET_TEXT, item.TagName);
        ButterKnife.apply(holder.mTvWoListCount, ViewActions.SET_TEXT, item.BrowseCount + "");
        // The author and tag views are hidden when their text is empty and shown otherwise, and
        // each bind makes this choice again for the reused holder.
        ButterKnife.apply(holder.mTvWoListAuthor, StringUtils.isEmpty(item.UserName) ? ViewActions.HIDE : ViewActions.SHOW);
        ButterKnife.apply(holder.mTvWoListStyle, StringUtils.isEmpty(item.TagName) ? ViewActions.HIDE : ViewActions.SHOW);
    }

    /**
     * Uses the context given to the constructor, and the same default drawable serves as both
     * placeholder and error image.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_wo_list_nor_default)
                .error(R.drawable.ic_wo_list_nor_default)
                .into(imageView);
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {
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
        @BindViews({R.id.tv_wo_list_left, R.id.tv_wo_list_center, R.id.tv_wo_list_right})
        ImageView[] mImageViews;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
