/*
 * Renders search subjects that carry a single wide picture as RecyclerView rows. isForViewType
 * claims items whose IconType is 2, onCreateViewHolder inflates the wide-picture layout, and
 * onBindViewHolder casts and forwards to bindSubject. bindSubject loads the first icon URL, builds
 * the prefixed title, fills the time, author, tag and view count, and shows a badge for the video
 * or panorama flags. Every visibility is set on each bind because holders are reused.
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

public class SearchTopicWidePicDelegate extends AdapterDelegate {
    /**
     * Shared by all rows this delegate binds; it formats post times as year-month-day in the CHINA
     * locale.
     */
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;
    private Context context;
    public SearchTopicWidePicDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    protected boolean isForViewType(Object item, List list, int position) {
        // Items must all be SearchTopic instances, or this cast throws before the IconType test.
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

    // Subjects with one wide picture
    protected boolean isForTopic(SearchTopic item, List<SearchTopic> items, int position) {
        return item instanceof SearchSubjectListEntity && ((SearchSubjectListEntity) item).IconType == 2;
    }

    protected SubjectViewHolder createHolder(ViewGroup parent) {
        return new SubjectViewHolder(inflater.inflate(R.layout.item_search_top_wide_pic, parent, false));
    }

    protected void bindSubject(SearchSubjectListEntity item, SubjectViewHolder holder, List<Object> payloads) {
        String imageUrl = "";
        // Only the first URL is used; a null or empty list leaves the URL as an empty string,
        // which is still passed to Glide.
        if (item.IconUrlList != null && item.IconUrlList.size() > 0) {
            imageUrl = item.IconUrlList.get(0);
        }
        // The wide default drawable is both placeholder and error image, so the row shows it until
        // the load finishes, and keeps it if the load fails.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_wo_list_wide_default)
                .error(R.drawable.ic_wo_list_wide_default)
                .into(holder.mIvWoListWide);
        String tag = "";
        // A chosen type-0 subject gets one bracketed prefix and types 1 or 2 get another. tag is
        // empty before the append, so the first branch yields just that prefix, and any other
        // subject has none.
        if (item.SubjectType == 0 && item.IsChoice) {
            tag += "[\u7cbe] " + tag;
        } else if (item.SubjectType == 1 || item.SubjectType == 2) {
            tag = "[\u95ee] ";
        }
        // Non-positive times hide the view; the else branch must make it visible again, since a
        // reused holder may come from a row where it was hidden.
        if (item.PostTime <= 0) {
            holder.mTvWoListTime.setVisibility(View.GONE);
        } else {
            holder.mTvWoListTime.setVisibility(View.VISIBLE);
            holder.mTvWoListTime.setText(DateUtils.format(item.PostTime, dateFormat));
        }
        // The title is built from the prefix and subject by SearchTopicNoPicDelegate.buildTitle,
        // the same helper the three-picture rows call.
        ButterKnife.apply(holder.mTvWoListTitle, ViewActions.SET_TEXT, SearchTopicNoPicDelegate.buildTitle(context, tag, item.Subject));
        ButterKnife.apply(holder.mTvWoListAuthor, ViewActions.SET_TEXT, item.UserName);
        ButterKnife.apply(holder.mTvWoListStyle, ViewActions.SET_TEXT, item.TagName);
        ButterKnife.apply(holder.mTvWoListCount, ViewActions.SET_TEXT, item.BrowseCount + "");
        // Flag 2 marks a video, flag 3 a panorama
        if (item.Flag == 2) {
            ButterKnife.apply(holder.mIvWoListType, ViewActions.SHOW);
            // The badge resource goes through Glide with the item view's context rather than the
            // stored one.
            Glide.with(holder.itemView.getContext())
                    .load(Integer.valueOf(R.drawable.ic_video))
                    .into(holder.mIvWoListType);
        } else if (item.Flag == 3) {
            ButterKnife.apply(holder.mIvWoListType, ViewActions.SHOW);
            Glide.with(holder.itemView.getContext())
                    .load(Integer.valueOf(R.drawable.ic_panorama))
                    .into(holder.mIvWoListType);
        } else {
            // Any other flag hides the badge, which matters because a reused holder may still show
            // an earlier row's icon.
            ButterKnife.apply(holder.mIvWoListType, ViewActions.HIDE);
        }
        // Author and tag labels are shown or hidden on every bind, depending on whether their text
        // is empty.
        ButterKnife.apply(holder.mTvWoListAuthor, StringUtils.isEmpty(item.UserName) ? ViewActions.HIDE : ViewActions.SHOW);
        ButterKnife.apply(holder.mTvWoListStyle, StringUtils.isEmpty(item.TagName) ? ViewActions.HIDE : ViewActions.SHOW);
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_wo_list_type)
        ImageView mIvWoListType;
        @BindView(R.id.iv_wo_list_wide)
        ImageView mIvWoListWide;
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
