/*
 * Renders a feed row with one wide image for items whose icon type is 2. convert loads the first
 * image URL with Glide, builds a title prefix from the type and choice flag, and turns it into an
 * inline icon through buildTitleSpan. It then fills the date, on-top marker, author, tag and view
 * count. A flag of 2 or 3 shows a matching icon in the type view, and any other flag hides it.
 * Every visibility is set on each call, because a holder can be reused for a different item.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.wo.adapter.FeedItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/// <summary> 大图</summary>
public class WoWidePicItemDelegate implements ItemDelegate<FeedItem, WoWidePicItemDelegate.ViewHolder> {

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wo_wide_pic;
    }

    @Override
    public boolean isForViewType(FeedItem item, int position) {
        return item.getIconType() == 2;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(ViewHolder viewHolder, FeedItem item, int position, List<Object> payloads) {
        // Only the first image is shown. The image list must hold at least one entry, or
        // get(0) throws.
        Glide.with(viewHolder.itemView.getContext())
                .load(item.getImageList().get(0))
                .placeholder(R.drawable.ic_wo_list_wide_default)
                .error(R.drawable.ic_wo_list_wide_default)
                .into(viewHolder.mIvWoListWide);

        // The prefix is "[精] " when type is 0 and the choice flag is set, "[问] " when type is 1 or
        // 2, and empty in every other case. This includes type 0 without the flag, which also
        // fails the else-if.
        String s = "";
        if (item.getType() == 0 && item.isChoice()) {
            if (item.isChoice())
                s += "[精] " + s;
        }
        else if (item.getType() == 1 || item.getType() == 2)
            s = "[问] ";
        // An empty post time hides the date view. Otherwise Long.parseLong reads it, throwing
        // NumberFormatException on non-numeric text, and the date is shown as yyyy-MM-dd.
        if (StringUtils.isEmpty(item.getPostTime())) {
            viewHolder.tvWoListTime.setVisibility(View.GONE);
        }
        else {
            viewHolder.tvWoListTime.setVisibility(View.VISIBLE);
            viewHolder.tvWoListTime.setText(DateUtils.formatDate(Long.parseLong(item.getPostTime()), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)));
        }
        // The marker is set in both branches so a reused holder does not keep the state of its
        // previous item.
        if (item.isOnTop()) {
            viewHolder.ivToTop.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.ivToTop.setVisibility(View.GONE);
        }
        // The title is the spanned prefix followed by the raw title. The count becomes text by
        // concatenation, so a count of 42 gives "42".
        ButterKnife.apply(viewHolder.mTvWoListTitle, ViewActions.SET_TEXT, buildTitleSpan(viewHolder.context, s, item.getTitle()));
        ButterKnife.apply(viewHolder.mTvWoListAuthor, ViewActions.SET_TEXT, item.getUserName());
        ButterKnife.apply(viewHolder.mTvWoListStyle, ViewActions.SET_TEXT, item.getTagName());
        ButterKnife.apply(viewHolder.mTvWoListCount, ViewActions.SET_TEXT, item.getViewCount() + "");

        // Flag 2 loads ic_video and flag 3 loads ic_panorama into the type view. The else branch
        // must hide the view, or a holder reused from a flag 2 or 3 item would keep the old icon.
        if (item.getFlag() == 2) {
            ButterKnife.apply(viewHolder.mIvWoListType, ViewActions.VISIBLE);
            Glide.with(viewHolder.itemView.getContext())
                    .load(R.drawable.ic_video)
                    .into(viewHolder.mIvWoListType);
        }
        else if (item.getFlag() == 3) {
            ButterKnife.apply(viewHolder.mIvWoListType, ViewActions.VISIBLE);
            Glide.with(viewHolder.itemView.getContext())
                    .load(R.drawable.ic_panorama)
                    .into(viewHolder.mIvWoListType);
        }
        else {
            ButterKnife.apply(viewHolder.mIvWoListType, ViewActions.GONE);
        }

        // The author and tag views are hidden when StringUtils.isEmpty reports their text as
        // empty, and shown otherwise.
        ButterKnife.apply(viewHolder.mTvWoListAuthor
                , StringUtils.isEmpty(item.getUserName()) ? ViewActions.GONE : ViewActions.VISIBLE);
        ButterKnife.apply(viewHolder.mTvWoListStyle
                , StringUtils.isEmpty(item.getTagName()) ? ViewActions.GONE : ViewActions.VISIBLE);
    }

    // 将标题前缀标签替换为对应图标
    private SpannableStringBuilder buildTitleSpan(Context context, String tag, String title) {
        // Appends tag, covers each known prefix inside it with an image, then appends title. With
        // tag "[问] ", indexOf returns 0 and the span runs from 0 to 3, so the icon replaces "[问]"
        // and the space before the title stays. Offsets from tag hold in sb only because tag is
        // appended first.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(tag);
        if (tag.contains("[精]")) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_prefect));
            ImageSpan imgSpan = new ImageSpan(context, bitmap,ImageSpan.ALIGN_BASELINE);
            sb.setSpan(imgSpan, tag.indexOf("[精]"),tag.indexOf("[精]")+"[精]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (tag.contains("[问]")) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_community_wen_tag));
            ImageSpan imgSpan = new ImageSpan(context, bitmap,ImageSpan.ALIGN_BASELINE);
            sb.setSpan(imgSpan, tag.indexOf("[问]"),tag.indexOf("[问]")+"[问]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        sb.append(title);
        return sb;
    }


    /**
     * Holds the row's eight child views, which ButterKnife.bind fills in the constructor, plus the
     * context that buildTitleSpan uses to load its icon bitmaps.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_wo_list_wide)
        ImageView mIvWoListWide;

        @BindView(R.id.iv_wo_list_type)
        ImageView mIvWoListType;

        @BindView(R.id.tv_wo_list_title)
        TextView mTvWoListTitle;

        @BindView(R.id.tv_wo_list_author)
        TextView mTvWoListAuthor;

        @BindView(R.id.tv_wo_list_style)
        TextView mTvWoListStyle;

        @BindView(R.id.tv_wo_list_count)
        TextView mTvWoListCount;

        @BindView(R.id.tv_wo_list_time)
        TextView tvWoListTime;

        @BindView(R.id.iv_to_top)
        ImageView ivToTop;

        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }
}
