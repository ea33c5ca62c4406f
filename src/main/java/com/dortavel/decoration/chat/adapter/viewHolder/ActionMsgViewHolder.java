/*
 * Binds a user-action notice row: the time, the user name followed by the action title, a rounded
 * avatar, and a tap that opens the action's details. The message's attachment must be a
 * UserActionAttachment, which ChatMsgAdapter ensures for type 0, because bind casts without
 * checking. The status label is always hidden for this row.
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
import com.dortavel.decoration.chat.message.UserActionAttachment;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.util.TimeFormatter;

public class ActionMsgViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.imgv_header)
    ImageView imgvHeader;

    public ActionMsgViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(IMMessage message, int position) {
        // The cast succeeds only for UserActionAttachment; any other attachment throws
        // ClassCastException.
        UserActionAttachment attachment = (UserActionAttachment) message.getAttachment();

        tvTime.setText(TimeFormatter.format(message.getTime(), false));
        // The name and title are joined with no separator.
        tvContent.setText(attachment.getUserName() + attachment.getTitle());
        ImageLoader2.getInstance().load(imgvHeader.getContext(), attachment.getUserFace(), imgvHeader)
                .transform(new RoundedCornersTransformation(imgvHeader.getContext(), 15, 0)).loadDefaultHead();

        // The shared layout has a status label that this row type never shows.
        tvStatus.setVisibility(View.GONE);

        // The listener is replaced on each bind and captures this message's attachment, so a
        // recycled row opens the action id of its current message.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openPromotionDetails(itemView.getContext(), attachment.getActionId());
            }
        });
    }
}
