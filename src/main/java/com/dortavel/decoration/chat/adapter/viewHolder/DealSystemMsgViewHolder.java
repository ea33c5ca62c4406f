/*
 * Binds a group application row that has already been handled: the time, the inviter's name
 * followed by the reason, the inviter's rounded avatar, and a status label. SystemMsgAdapter sends
 * type 2 here, which covers every status outside 0, 3, 4 and 5. The label reads agreed for status
 * 1 or 6 and refused for status 2 or 7.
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
import com.dortavel.decoration.chat.message.GroupApplyAttachment;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.util.TimeFormatter;

public class DealSystemMsgViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.imgv_header)
    ImageView imgvHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    public DealSystemMsgViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(IMMessage message, int position) {
        GroupApplyAttachment attachment = (GroupApplyAttachment) message.getAttachment();

        tvTime.setText(TimeFormatter.format(message.getTime(), false));
        // The name and reason are joined with no separator.
        tvTitle.setText(attachment.getInviteUserName() + attachment.getReason());
        ImageLoader2.getInstance().load(imgvHeader.getContext(), attachment.getInviteUserFace(), imgvHeader)
                .transform(new RoundedCornersTransformation(imgvHeader.getContext(), 15, 0)).loadDefaultHead();

        // Statuses 1 and 6 both show "已同意" (agreed); statuses 2 and 7 both show "已拒绝" (refused).
        switch (attachment.getStatus()) {
            case 1:
                tvStatus.setText("已同意");
                break;
            case 2:
                tvStatus.setText("已拒绝");
                break;
            case 6:
                tvStatus.setText("已同意");
                break;
            case 7:
                tvStatus.setText("已拒绝");
                break;
        }
    }
}
