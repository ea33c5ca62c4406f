/*
 * Renders one of the user's replies as a list row. The host adapter takes the layout id, builds a
 * ViewHolder over the inflated view, then calls convert to fill the date, content and subject
 * TextViews from a MyReplyItemEntity. isForViewType accepts every item and position.
 */
package com.dortavel.decoration.user.adapter.deleagte;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.user.entity.MyReplyItemEntity;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

import java.util.List;

public class UserReplyItemDelegate implements ItemDelegate<MyReplyItemEntity, UserReplyItemDelegate.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_replydate)
        TextView tv_replydate;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_subject)
        TextView tv_subject;
        Context context;
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_user_reply;
    }

    @Override
    public boolean isForViewType(MyReplyItemEntity item, int position) {
        // Always true: no item is rejected, whatever its content or position.
        return true;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void convert(ViewHolder viewHlder, MyReplyItemEntity item, int position, List<Object> payloads) {
        // A null item leaves the views untouched, so a recycled holder keeps the text of the row
        // it showed before.
        if(item!=null){
            // ActionDate goes through DateUtils.convertTimestamp first and is then formatted for
            // display, with an empty string passed as the second argument.
            viewHlder.tv_replydate.setText(DateUtils.toDisplayText(DateUtils.convertTimestamp(item.ActionDate),""));
            // With a null ActionContent, tv_content is cleared. Otherwise leading and
            // trailing whitespace is trimmed before rendering.
            if(item.ActionContent!=null)
                EmojiUtils.setEmojiText(viewHlder.context, viewHlder.tv_content, item.ActionContent.trim(), 0);
            else
                viewHlder.tv_content.setText("");
            // Title is set as plain text, not through the emoji renderer used for the content.
            viewHlder.tv_subject.setText(item.Title);
        }
    }
}
