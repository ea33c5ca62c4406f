package com.dortavel.decoration.chat.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.GroupApplyAttachment;
import com.dortavel.decoration.chat.event.MsgActionEvent;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.nimim.common.util.TimeFormatter;

import org.greenrobot.eventbus.EventBus;

/**
 * Row for a group-apply notice. Pass and refuse only post a MsgActionEvent; EventBus subscribers
 * decide what happens.
 */
public class NoDealSystemMsgViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.imgv_header)
    ImageView imgvHeader;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_refuse)
    TextView tvRefuse;

    @BindView(R.id.tv_pass)
    TextView tvPass;

    public NoDealSystemMsgViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindMessage(final IMMessage message, int position) {
        final GroupApplyAttachment attachment = (GroupApplyAttachment) message.getAttachment();
        tvTime.setText(TimeFormatter.formatTime(message.getTime(),false));

        // Name and reason are joined with no separator, so the reason text must supply its own
        // spacing.
        tvTitle.setText(attachment.getInviteUserName() + attachment.getReason());

        ImageLoader2.getInstance().load(imgvHeader.getContext(), attachment.getInviteUserFace(), imgvHeader).transform(new RoundedCornersTransformation(imgvHeader.getContext(), 15, 0)).loadDefaultHead();

        // Status is captured once at bind time. Both listeners use this value, so a changed status
        // needs a rebind to change the action.
        final int status = attachment.getStatus();

        tvPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActionEvent event = new MsgActionEvent();
                event.attachment = attachment;
                event.uuid = message.getUuid();
                // Pass maps status 0 or 5 to action 1, status 4 to action 2, and anything else to
                // action 3.
                if (status == 0 || status == 5) {
                    event.action = 1;
                } else if (status == 4) {
                    event.action = 2;
                } else {
                    event.action = 3;
                }
                EventBus.getDefault().post(event);
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActionEvent event = new MsgActionEvent();
                event.attachment = attachment;
                event.uuid = message.getUuid();
                // Refuse maps status 0 or 5 to action 4 and anything else to action 5. Pass and
                // refuse never post the same action value.
                if (status == 0 || status == 5) {
                    event.action = 4;
                } else {
                    event.action = 5;
                }
                EventBus.getDefault().post(event);
            }
        });
    }
}
