/*
 * Renders a plain title row for feed items whose icon type is -2. It reuses the
 * listitem_search_user_title layout and writes only the item's title into that layout's tv_title
 * view.
 */
package com.dortavel.decoration.wo.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.wo.adapter.FeedItem;

import java.util.List;

public class WoTitleDelegate implements ItemDelegate<FeedItem, WoTitleDelegate.ViewHolder> {

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_search_user_title;
    }

    @Override
    public boolean isForViewType(FeedItem item, int position) {
        return item.getIconType() == -2;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void convert(ViewHolder viewHolder, FeedItem item, int position, List<Object> payloads) {
        viewHolder.tvTitle.setText(item.getTitle());
    }

    /**
     * tvTitle is bound by id in the constructor, so the layout must contain a TextView with id
     * tv_title, or construction throws.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        Context context;

        /**
         * The context is read from itemView after super has stored the view, and before
         * ButterKnife.bind fills tvTitle.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }
}
