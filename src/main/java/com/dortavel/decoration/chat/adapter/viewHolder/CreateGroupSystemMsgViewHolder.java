/*
 * Binds a group-creation notice row from a TribeMessageAttachment: the time, the content text, a
 * rounded group image, and a join-group label whose tap opens the group chat. SystemMsgAdapter
 * routes type 3 here, which guarantees the attachment class the cast needs. Unlike the other
 * holders that use this layout, this one always shows the label.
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
import com.dortavel.decoration.chat.message.TribeMessageAttachment;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.util.TimeFormatter;

public class CreateGroupSystemMsgViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.imgv_header)
    ImageView imgvHeader;

    public CreateGroupSystemMsgViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(IMMessage message, int position) {
        TribeMessageAttachment attachment = (TribeMessageAttachment) message.getAttachment();

        tvTime.setText(TimeFormatter.format(message.getTime(), false));
        tvContent.setText(attachment.getContent());
        ImageLoader2.getInstance().load(imgvHeader.getContext(), attachment.getImageUrl(), imgvHeader)
                .transform(new RoundedCornersTransformation(imgvHeader.getContext(), 15, 0)).loadDefaultHead();

        // Shown on every bind, since the layout's label is hidden by the other holders that use
        // it.
        tvStatus.setVisibility(View.VISIBLE);
        // The label text reads "join group".
        tvStatus.setText("进群");
        // The listener goes on the label, not the whole row, so only a tap on the label navigates;
        // it passes the tribe id, group name and group id from the captured attachment.
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openGroupChat(itemView.getContext(), attachment.getTribeId(), attachment.getGroupName(), attachment.getGroupId());
            }
        });
    }
}
