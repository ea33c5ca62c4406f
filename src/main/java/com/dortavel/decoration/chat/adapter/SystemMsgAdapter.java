/*
 * Shows system notices as rows, choosing among four holders from the attachment class and, for
 * group applications, from the application's status. getItemViewType computes a number from 0 to
 * 4, and onCreateViewHolder inflates the layout for that number. onBindViewHolder routes by holder
 * class to that holder's bind or bindMessage. A GroupApplyAttachment becomes 1 or 2 depending on
 * its status, a GroupNoticeMessage 0, a TribeMessageAttachment 3, and anything else 4 with an
 * empty placeholder. Rows are read by position from the inherited `data` list.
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
import com.dortavel.decoration.chat.adapter.viewHolder.CreateGroupSystemMsgViewHolder;
import com.dortavel.decoration.chat.adapter.viewHolder.CustomSystemViewHolder;
import com.dortavel.decoration.chat.adapter.viewHolder.DealSystemMsgViewHolder;
import com.dortavel.decoration.chat.adapter.viewHolder.NoDealSystemMsgViewHolder;
import com.dortavel.decoration.chat.message.GroupApplyAttachment;
import com.dortavel.decoration.chat.message.GroupNoticeMessage;
import com.dortavel.decoration.chat.message.TribeMessageAttachment;

public class SystemMsgAdapter extends BaseRecyclerAdapter<IMMessage, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Kept so type 4 can build its placeholder View.
     */
    private Context context;

    public SystemMsgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Types 0 and 3 inflate the same layout but bind different attachment classes through
            // different holders.
            case 0:
                View view = inflater.inflate(R.layout.listitem_custom_system_message, parent, false);
                viewHolder = new CustomSystemViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.listitem_no_deal_system_message, parent, false);
                viewHolder = new NoDealSystemMsgViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.listitem_deal_system_message, parent, false);
                viewHolder = new DealSystemMsgViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.listitem_custom_system_message, parent, false);
                viewHolder = new CreateGroupSystemMsgViewHolder(view);
                break;
            // Type 4 covers messages with no recognised attachment; the bare View shows nothing
            // and onBindViewHolder skips it.
            case 4:
                viewHolder = new RecyclerView.ViewHolder(new View(context)) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IMMessage message = data.get(position);
        // Each branch casts the holder and passes the message and position to that holder's
        // binder; the placeholder matches none of them.
        if (holder instanceof CustomSystemViewHolder)
            ((CustomSystemViewHolder) holder).bind(message, position);
        else if (holder instanceof NoDealSystemMsgViewHolder) {
            ((NoDealSystemMsgViewHolder) holder).bindMessage(message, position);
        } else if (holder instanceof DealSystemMsgViewHolder) {
            ((DealSystemMsgViewHolder) holder).bind(message, position);
        } else if (holder instanceof CreateGroupSystemMsgViewHolder) {
            ((CreateGroupSystemMsgViewHolder) holder).bind(message, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = data.get(position);
        if (message.getAttachment() instanceof GroupApplyAttachment) {
            // Example: status 3 returns 1 and uses the pending layout; status 1, 2, 6, 7 or any
            // other value outside 0, 3, 4 and 5 returns 2 and uses the handled layout.
            int type = ((GroupApplyAttachment) message.getAttachment()).getStatus();
            // statuses 0, 3, 4 and 5 still await handling
            if (type == 0 || type == 3 || type == 4 || type == 5) {
                return 1;
            } else {
                return 2;
            }
        } else if (message.getAttachment() instanceof GroupNoticeMessage) {
            // Group notices share layout listitem_custom_system_message with type 3 but bind
            // through CustomSystemViewHolder.
            return 0;
        } else if (message.getAttachment() instanceof TribeMessageAttachment) {
            return 3;
        } else {
            return 4;
        }
    }
}
