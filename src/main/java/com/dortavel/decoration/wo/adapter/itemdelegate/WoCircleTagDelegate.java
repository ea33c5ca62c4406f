/*
 * Renders the circle search-tag row for FeedItems whose getIconType() is -3, using the layout
 * listitem_circle_search_tag. The untyped ItemDelegate methods cast the holder to ViewHolder and
 * the item to FeedItem, then forward to the typed overloads, so only FeedItems may reach this
 * delegate. The holder keeps its item view's Context, which bindData uses for image loading and
 * for the count string.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.wo.adapter.FeedItem;

import java.util.List;

/**
 * 描述：圈子搜索标签item布局
 */
public class WoCircleTagDelegate implements ItemDelegate {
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
        // The cast makes the call resolve to the FeedItem overload; without it this method would
        // call itself.
        return isForViewType((FeedItem) item, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_circle_search_tag;
    }

    public boolean isForViewType(FeedItem item, int position) {
        return item.getIconType() == -3;
    }

    public ViewHolder createHolder(View itemView){
        return new ViewHolder(itemView);
    }


    public void bindData(ViewHolder holder, FeedItem item, int position,List<Object> payloads) {
        Glide.with(holder.context)
                .load(item.getImageUrl())
                .placeholder(R.drawable.bg_default_img)
                .into(holder.ivPic);
        holder.tvTitle.setText(item.getCommunityName());

        holder.tvDescription.setText(item.getDescription());
        // The text is set before the visibility is chosen, so a recycled holder never keeps an old
        // description. Empty text collapses the view instead of leaving a blank line.
        holder.tvDescription.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);

        // R.string.topicCount is used as a format pattern with two string arguments: the topic
        // count first and the attention count second.
        holder.tvTopicandattention.setText(String.format(holder.context.getResources().getString(R.string.topicCount),
                String.valueOf(item.getTopicCount()),String.valueOf(item.getAttentionCount())));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_description)
                TextView tvDescription;
        @BindView(R.id.tv_topicandattention)
        TextView tvTopicandattention;

        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }
}
