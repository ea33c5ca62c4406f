/*
 * Renders a feed row with a single picture for FeedItems whose getIconType() is 1, inflated from
 * listitem_wo_one_pic. bindData loads the first entry of the item's image list with Glide, then
 * fills the row the same way the no-picture delegate does. That means a type-based marker prefix
 * that buildTitle turns into an icon, then the date, pin icon, author, style tag and view count.
 * The untyped ItemDelegate methods cast and forward to the typed overloads.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

/**
 * 描述：我社列表 单图布局
 */
public class WoOnePicItemDelegate implements ItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return createHolder(itemView);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item,int position, List payloads) {
        bindData((ViewHolder) holder, (FeedItem) item, position, payloads);

    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The FeedItem cast picks the typed overload instead of recursing into this method.
        return isForViewType((FeedItem) item, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_wo_one_pic;
    }

    public boolean isForViewType(FeedItem item, int position){
        return item.getIconType() == 1;
    }

    public ViewHolder createHolder(View itemView){
        return new ViewHolder(itemView);
    }


    public void bindData(ViewHolder holder, FeedItem item, int position, List<Object> payloads) {

        // getImageList() must hold at least one entry, because get(0) is called without a check.
        // The same drawable shows while the image loads and when the load fails.
        Glide.with(holder.itemView.getContext())
                .load(item.getImageList().get(0))
                .placeholder(R.drawable.ic_wo_list_nor_default)
                .error(R.drawable.ic_wo_list_nor_default)
                .into(holder.mIvWoListPic);
        String typeTagStr = "";
        // Type 0 gets the first marker only when isChoice() is true, and types 1 and 2 always get
        // the second marker. Any other type leaves the prefix empty.
        if(item.getType() == 0){//帖子
            if(item.isChoice()){
                typeTagStr += "[\u7cbe] " + typeTagStr;
            }
        }else if(item.getType() == 1 ||item.getType() == 2){//问答
            typeTagStr += "[\u95ee] " + "";
        }

        // A non-empty postTime must parse as a long, or Long.parseLong throws
        // NumberFormatException. The parsed value is formatted as yyyy-MM-dd in the Chinese
        // locale.
        if (StringUtils.isEmpty(item.getPostTime())){
            holder.tvWoListTime.setVisibility(View.GONE);
        }else {
            holder.tvWoListTime.setVisibility(View.VISIBLE);
            holder.tvWoListTime.setText(DateUtils.formatDate(Long.parseLong(item.getPostTime()), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)));
        }
        // Visibility is set in both branches because holders are recycled between items.
        if (item.isOnTop()){
            holder.ivToTop.setVisibility(View.VISIBLE);
        }else{
            holder.ivToTop.setVisibility(View.GONE);
        }
        // holder.context supplies the resources from which buildTitle loads the marker drawables
        // on every bind.
        ButterKnife.apply(holder.mTvWoListTitle, ViewActions.SET_TEXT, buildTitle(holder.context, typeTagStr, item.getTitle()));
        ButterKnife.apply(holder.mTvWoListAuthor, ViewActions.SET_TEXT, item.getUserName());
        ButterKnife.apply(holder.mTvWoListStyle, ViewActions.SET_TEXT, item.getTagName());
        ButterKnife.apply(holder.mTvWoListCount, ViewActions.SET_TEXT, item.getViewCount()+"");

        // The text is set before visibility, so an empty author or tag is hidden rather than shown
        // as an empty view.
        ButterKnife.apply(holder.mTvWoListAuthor, StringUtils.isEmpty(item.getUserName())?ViewActions.GONE:ViewActions.VISIBLE);
        ButterKnife.apply(holder.mTvWoListStyle, StringUtils.isEmpty(item.getTagName())?ViewActions.GONE:ViewActions.VISIBLE);
    }

    /**
     * Appends str, puts an ImageSpan over the first occurrence of each marker found in str, then
     * appends title. Indexes taken from str are valid in spe because str is its only content when
     * the spans are set. For a prefix of the second marker and a space, the span covers indexes 0
     * to 3, and the space stays as text before the title.
     */
    private SpannableStringBuilder buildTitle(Context context ,String str ,String title){
        SpannableStringBuilder spe =new SpannableStringBuilder();
        spe.append(str);
        if(str.contains("[\u7cbe]")){
            Bitmap icon = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_prefect));
            spe.setSpan(new ImageSpan(context, icon, ImageSpan.ALIGN_BASELINE),str.indexOf("[\u7cbe]"),str.indexOf("[\u7cbe]")+"[\u7cbe]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(str.contains("[\u95ee]")){
            Bitmap wen = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_community_wen_tag));
            spe.setSpan(new ImageSpan(context, wen, ImageSpan.ALIGN_BASELINE),str.indexOf("[\u95ee]"),str.indexOf("[\u95ee]")+"[\u95ee]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spe.append(title);
        return spe;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_wo_list_pic)
        ImageView mIvWoListPic;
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
