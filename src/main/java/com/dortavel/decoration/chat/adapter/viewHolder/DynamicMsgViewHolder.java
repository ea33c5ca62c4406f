package com.dortavel.decoration.chat.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.DynamicReplyAttachment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.util.TimeFormatter;
import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

/**
 * Row for a dynamic-reply notice. bindMessage casts the attachment to DynamicReplyAttachment, so
 * any other attachment type throws ClassCastException.
 */
public class DynamicMsgViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imgv_header)
    ImageView imgvHeader;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.imgv_zan)
    ImageView imgvZan;

    @BindView(R.id.tv_reason)
    TextView tvReason;

    @BindView(R.id.llyt_reson)
    LinearLayout llytReson;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.llyt_content)
    LinearLayout llytContent;

    public DynamicMsgViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Rebinds every view on each call because rows are recycled. position is not used.
     */
    public void bindMessage(IMMessage imMessage, int position) {
        final DynamicReplyAttachment attachment = (DynamicReplyAttachment) imMessage.getAttachment();
        tvTime.setText(TimeFormatter.formatTime(imMessage.getTime(),false));
        tvName.setText(attachment.getUserName());
        ImageLoader2.getInstance().load(imgvHeader.getContext(), attachment.getUserFace(), imgvHeader).transform(new RoundedCornersTransformation(imgvHeader.getContext(), 15, 0)).loadDefaultHead();
        tvReason.setText(attachment.getTitle());

        SpannableString spanLightString = EmojiUtils.getEmojiSpannable(itemView.getContext(), attachment.getReplyContent(), 0.6f, 0);
        tvContent.setText(spanLightString);

        imgvZan.setVisibility(View.GONE);
        // Both views are set on either branch, so a recycled row never keeps the previous
        // message's visibility. Type 0 shows the reply content, and any other type shows the zan
        // icon.
        if (attachment.getNoticeType() == 0) {
            imgvZan.setVisibility(View.GONE);
            llytContent.setVisibility(View.VISIBLE);
        } else {
            imgvZan.setVisibility(View.VISIBLE);
            llytContent.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this message's attachment, so a
        // recycled row opens the dynamic of the message it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openGroupDynamicDetail(itemView.getContext(), attachment.getDynamicId());
            }
        });

    }
}
