/*
 * Binds a group notice row from a GroupNoticeMessage: the time, the content, a rounded image, and
 * a join-group label shown only when the notice type is 1. The label's tap listener is set on
 * every bind and opens the group chat with ids from the attachment. SystemMsgAdapter sends type 0
 * rows here, and the cast relies on that.
 */
package com.dortavel.decoration.chat.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.GroupNoticeMessage;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.util.TimeFormatter;

public class CustomSystemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.imgv_header)
    ImageView imgvHeader;

    public CustomSystemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(IMMessage message, int position) {
        GroupNoticeMessage attachment = (GroupNoticeMessage) message.getAttachment();

        tvTime.setText(TimeFormatter.format(message.getTime(), false));
        tvContent.setText(attachment.getContent());
        ImageLoader2.getInstance().load(imgvHeader.getContext(), attachment.getImageUrl(), imgvHeader)
                .transform(new RoundedCornersTransformation(imgvHeader.getContext(), 15, 0)).loadDefaultHead();

        // Set whatever the notice type is; a GONE view receives no taps, so in practice only
        // type-1 notices navigate.
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openGroupChat(itemView.getContext(), attachment.getTribeId(), attachment.getGroupName(), attachment.getGroupId());
            }
        });

        // Hidden first and shown again only for notice type 1, so a recycled row never keeps a
        // visible label from an earlier message. Example: type 1 shows "join group"; types 0 and 2
        // leave the label gone.
        tvStatus.setVisibility(View.GONE);
        if (attachment.getNoticeType() == 1) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("进群");
        }
    }
}
