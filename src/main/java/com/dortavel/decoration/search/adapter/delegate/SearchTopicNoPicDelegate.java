/*
 * Renders text-only search topic rows, meaning SearchSubjectListEntity items whose IconType is 0.
 * isForViewType routes matching items here, onCreateViewHolder inflates item_search_topic_no_pic,
 * and bindSubject fills in the title, author, tag name, browse count and post date. The static
 * buildTitle puts an image badge before the title. SearchTopicOnePicDelegate also calls
 * buildTitle, so both row kinds show the same badges. The date format is created once per delegate
 * and reused on every bind.
 */
package com.dortavel.decoration.search.adapter.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.utils.BitmapUtils;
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
 * 意图：搜索页无图帖子item
 */


public class SearchTopicNoPicDelegate extends AdapterDelegate<SearchTopic, SearchTopic, SearchTopicNoPicDelegate.SubjectViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private SimpleDateFormat dateFormat;

    public SearchTopicNoPicDelegate(Context context) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    protected boolean isForViewType(SearchTopic item, List<SearchTopic> items, int position) {

        return isNoPicTopic(item, items, position);
    }

    @Override
    protected SubjectViewHolder onCreateViewHolder(ViewGroup parent) {

        return createSubjectViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(SearchTopic item, SubjectViewHolder holder, List<Object> payloads) {

        bindSubject((SearchSubjectListEntity) item, holder, payloads);
    }

    protected boolean isNoPicTopic(SearchTopic searchTopic, List<SearchTopic> searchTopics, int position) {

        // instanceof is checked first, so the cast runs only on SearchSubjectListEntity items.
        // Items with IconType 1 are matched by SearchTopicOnePicDelegate instead.
        return searchTopic instanceof SearchSubjectListEntity
                && ((SearchSubjectListEntity) searchTopic).IconType == 0;
    }

    protected SubjectViewHolder createSubjectViewHolder(ViewGroup parent) {

        return new SubjectViewHolder(inflater.inflate(R.layout.item_search_topic_no_pic, parent, false));
    }

    protected void bindSubject(SearchSubjectListEntity searchSubjectListEntity, SubjectViewHolder holder, List<Object> payloads) {
        // At most one tag is chosen. A SubjectType 0 item marked IsChoice gets "[精] ", SubjectType
        // 1 or 2 gets "[问] ", and every other case keeps an empty tag, so buildTitle adds no
        // badge.
        String tag = "";
        if (searchSubjectListEntity.SubjectType == 0 && searchSubjectListEntity.IsChoice) {
            tag += "[精] ";
            tag += "";
        } else if (searchSubjectListEntity.SubjectType == 1 || searchSubjectListEntity.SubjectType == 2) {
            tag = "[问] ";
        }

        // A PostTime of zero or less hides the date view, and GONE also removes its space.
        // Visibility is set in both branches because a recycled holder keeps the state of the
        // previous row.
        if (searchSubjectListEntity.PostTime <= 0) {
            holder.mTvWoListTime.setVisibility(View.GONE);
        } else {
            holder.mTvWoListTime.setVisibility(View.VISIBLE);
            holder.mTvWoListTime.setText(DateUtils.format(searchSubjectListEntity.PostTime, dateFormat));
        }

        ButterKnife.apply(holder.mTvWoListTitle, ViewActions.SET_TEXT, buildTitle(context, tag, searchSubjectListEntity.Subject));
        ButterKnife.apply(holder.mTvWoListAuthor, ViewActions.SET_TEXT, searchSubjectListEntity.UserName);
        ButterKnife.apply(holder.mTvWoListStyle, ViewActions.SET_TEXT, searchSubjectListEntity.TagName);
        // BrowseCount is turned into its decimal text; for example, 42 becomes "42".
        ButterKnife.apply(holder.mTvWoListCount, ViewActions.SET_TEXT, searchSubjectListEntity.BrowseCount + "");

        // Author and tag views are hidden when StringUtils.isEmpty reports their text empty, and
        // shown otherwise. This runs on every bind, so recycled rows never keep an earlier item's
        // visibility.
        ButterKnife.apply(holder.mTvWoListAuthor, StringUtils.isEmpty(searchSubjectListEntity.UserName)
                ? ViewActions.HIDE : ViewActions.SHOW);
        ButterKnife.apply(holder.mTvWoListStyle, StringUtils.isEmpty(searchSubjectListEntity.TagName)
                ? ViewActions.HIDE : ViewActions.SHOW);
    }

    /**
     * Builds the title as tag followed by title, covering "[精]" or "[问]" with an ImageSpan so the
     * marker shows as a picture on the text baseline. The span bounds come from the marker's index
     * in tag, which matches its index in builder because tag is appended first. For "[问] " the
     * span covers indices 0 to 3, and the trailing space stays as text.
     */
    static SpannableStringBuilder buildTitle(Context context, String tag, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tag);
        if (tag.contains("[精]")) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_prefect));
            builder.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), tag.indexOf("[精]"), tag.indexOf("[精]") + "[精]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (tag.contains("[问]")) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_community_wen_tag));
            builder.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), tag.indexOf("[问]"), tag.indexOf("[问]") + "[问]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        builder.append(title);
        return builder;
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

        public SubjectViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
