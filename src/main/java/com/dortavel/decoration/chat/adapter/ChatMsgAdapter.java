/*
 * Renders IM messages as notice rows, choosing the row layout from the class of each message's
 * attachment. getItemViewType maps a UserActionAttachment to 0 and a DynamicReplyAttachment to 1,
 * and onCreateViewHolder turns that number into the matching holder. onBindViewHolder then
 * dispatches on the holder class. Any other attachment, including none, gets type 2 and an empty
 * placeholder View that is never bound. Messages are read by position from the inherited `data`
 * list.
 */
package com.dortavel.decoration.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.chat.adapter.viewHolder.ActionMsgViewHolder;
import com.dortavel.decoration.chat.adapter.viewHolder.DynamicMsgViewHolder;
import com.dortavel.decoration.chat.message.DynamicReplyAttachment;
import com.dortavel.decoration.chat.message.UserActionAttachment;

public class ChatMsgAdapter extends BaseRecyclerAdapter<IMMessage, RecyclerView.ViewHolder> {

    /**
     * Built once from the constructor's Context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public ChatMsgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.listitem_custom_system_message, parent, false);
                viewHolder = new ActionMsgViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.listitem_dynamic_notice, parent, false);
                viewHolder = new DynamicMsgViewHolder(view);
                break;
            // Type 2 lands here: a bare View in an anonymous holder, so an unrecognised message
            // takes a row with no content.
            default:
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IMMessage message = data.get(position);
        // Dispatch is by holder class rather than view type, so the placeholder holder matches
        // neither branch and stays blank.
        if (holder instanceof ActionMsgViewHolder)
            ((ActionMsgViewHolder) holder).bind(message, position);
        else if (holder instanceof DynamicMsgViewHolder) {
            ((DynamicMsgViewHolder) holder).bindMessage(message, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = data.get(position);
        // A null attachment fails both instanceof tests and yields 2, like any unknown class.
        if (message.getAttachment() instanceof UserActionAttachment) {
            return 0;
        } else if (message.getAttachment() instanceof DynamicReplyAttachment) {
            return 1;
        } else {
            return 2;
        }
    }
}
