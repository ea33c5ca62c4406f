/*
 * Renders a feed row with up to three thumbnails for items whose icon type is 3. convert loads the
 * images with Glide, derives a title prefix from the item's type and choice flag, and passes it to
 * buildTitleSpan, which covers the prefix text with an icon placed before the title. It also fills
 * the post date, the on-top marker, author, tag and view count, and sets each view's visibility on
 * every call because a holder can be reused for another item.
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
import butterknife.BindViews;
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

/// <summary> 三个图片加载的列表</summary>
public class WoThreePicItemDelegate implements ItemDelegate<FeedItem, WoThreePicItemDelegate.ViewHolder> {

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wo_three_pic;
    }

    @Override
    public boolean isForViewType(FeedItem item, int position) {
        return item.getIconType() == 3;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(ViewHolder viewHolder, FeedItem item, int position, List<Object> payloads) {
        // Loads at most three images, one per view in left, center, right order. URLs past the
        // third are ignored.
        for (int i = 0; i < item.getImageList().size() && i < viewHolder.mImageViews.length; i++) {
            // Each image shows ic_wo_list_nor_default while it loads and again if the load fails.
            Glide.with(viewHolder.itemView.getContext())
                    .load(item.getImageList().get(i))
                    .placeholder(R.drawable.ic_wo_list_nor_default)
                    .error(R.drawable.ic_wo_list_nor_default)
                    .into(viewHolder.mImageViews[i]);
        }
        // The prefix is "[精] " only when type is 0 and the choice flag is set, and "[问] " when
        // type is 1 or 2. Type 0 without the flag also fails the else-if, so s stays empty.
        // Example: type 0 with choice true gives "" + "[精] " + "" = "[精] ".
        String s = "";
        if (item.getType() == 0 && item.isChoice()) {
            if (item.isChoice()) {
                s += "[精] " + s;
            }
        }
        else if (item.getType() == 1 || item.getType() == 2)
            s = "[问] ";
        // An empty post time hides the date view. Otherwise the time is parsed with
        // Long.parseLong, which throws NumberFormatException on non-numeric text, and is shown as
        // yyyy-MM-dd.
        if (StringUtils.isEmpty(item.getPostTime())) {
            viewHolder.tvWoListTime.setVisibility(View.GONE);
        }
        else {
            viewHolder.tvWoListTime.setVisibility(View.VISIBLE);
            viewHolder.tvWoListTime.setText(DateUtils.formatDate(Long.parseLong(item.getPostTime()), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)));
        }
        // Visibility is set in both branches because a reused holder may still show the marker for
        // the item it displayed before.
        if (item.isOnTop()) {
            viewHolder.ivToTop.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.ivToTop.setVisibility(View.GONE);
        }
        ButterKnife.apply(viewHolder.mTvWoListTitle, ViewActions.SET_TEXT, buildTitleSpan(viewHolder.context, s, item.getTitle()));
        ButterKnife.apply(viewHolder.mTvWoListAuthor, ViewActions.SET_TEXT, item.getUserName());
        ButterKnife.apply(viewHolder.mTvWoListStyle, ViewActions.SET_TEXT, item.getTagName());
        ButterKnife.apply(viewHolder.mTvWoListCount, ViewActions.SET_TEXT, item.getViewCount() + "");

        // The author and tag views are hidden when StringUtils.isEmpty reports their text as
        // empty. Their text has already been set above either way.
        ButterKnife.apply(viewHolder.mTvWoListAuthor
                , StringUtils.isEmpty(item.getUserName()) ? ViewActions.GONE : ViewActions.VISIBLE);
        ButterKnife.apply(viewHolder.mTvWoListStyle
                , StringUtils.isEmpty(item.getTagName()) ? ViewActions.GONE : ViewActions.VISIBLE);
    }

    // 将标题前缀标签替换为对应图标
    private SpannableStringBuilder buildTitleSpan(Context context, String tag, String title) {
        // Appends tag, covers each known prefix inside it with an image, then appends title. With
        // tag "[精] ", indexOf returns 0 and the span runs from 0 to 3, so the image replaces the
        // three bracket characters and the trailing space stays as a gap before the title. An
        // empty tag gets no span.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(tag);
        // Indices taken from tag are valid in sb only because tag is appended first and so starts
        // at offset 0.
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
     * Holds the row's child views, which ButterKnife.bind fills in the constructor, plus the
     * context that buildTitleSpan uses to load its icons.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_wo_list_title)
        TextView mTvWoListTitle;

        @BindView(R.id.tv_wo_list_author)
        TextView mTvWoListAuthor;

        @BindView(R.id.tv_wo_list_style)
        TextView mTvWoListStyle;

        @BindView(R.id.tv_wo_list_count)
        TextView mTvWoListCount;

        @BindViews({R.id.tv_wo_list_left, R.id.tv_wo_list_center, R.id.tv_wo_list_right})
        ImageView[] mImageViews;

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
