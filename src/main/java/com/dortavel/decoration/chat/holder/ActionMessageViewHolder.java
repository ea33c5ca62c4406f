/*
 * Renders an activity chat message as a bubble showing the activity's name, time and address, and
 * opens the promotion details page when tapped. bindContent first places and skins the bubble by
 * message direction, then fills the three text views from the message's ActionAttachment.
 * onContentClick reads the same attachment for its id. The view fields are set only in findViews,
 * so it must run before bindContent or onContentClick.
 */
package com.dortavel.decoration.chat.holder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.ActionAttachment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;

/**
 * 活动消息
 */
public class ActionMessageViewHolder extends BaseMessageItem {

    private LinearLayout containerLayout;
    private TextView titleView, timeView, addressView;
    /**
     * Each format takes one %s; a null value from the attachment is formatted as the text "null".
     */
    private static String addressFormat = "地点：%s";
    private static String timeFormat = "时间：%s";

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_action;
    }

    /**
     * Returns 0 for both sides; the bubble background is set on containerLayout in showTime
     * according to direction instead.
     */
    @Override
    protected int getRightBgRes() {
        return 0;
    }

    @Override
    protected int getLeftBgRes() {
        return 0;
    }

    @Override
    protected void findViews() {
        containerLayout = (LinearLayout) findView(R.id.llyt_action_container);
        titleView = (TextView) findView(R.id.tv_title);
        timeView = (TextView) findView(R.id.tv_time);
        addressView = (TextView) findView(R.id.tv_address);
    }

    @Override
    protected void bindContent() {
        showTime();

        // The cast needs the attachment to be an ActionAttachment, the class ChatInitializer
        // registers this holder for.
        ActionAttachment attachment = (ActionAttachment) message.getAttachment();
        addressView.setText(String.format(addressFormat, attachment.getActionAddress()));
        timeView.setText(String.format(timeFormat, attachment.getActionTime()));
        titleView.setText(attachment.getActionName());
    }

    private void showTime() {
        // The casts assume the container's parent is a FrameLayout. Incoming bubbles sit at the
        // start with 76 dp kept free at the end; outgoing ones sit at the end with 52 dp kept free
        // at the start. Each branch sets gravity, all four margins and the background, so nothing
        // from an earlier bind in the other direction is left behind.
        if (isIncoming()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            layoutParams.setMargins(0,0, DensityUtils.dp2px(containerLayout.getContext(), 76),0);
            containerLayout.setBackgroundResource(R.drawable.nim_bg_listitem_chat_left);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            layoutParams.setMargins(DensityUtils.dp2px(containerLayout.getContext(), 52),0, 0,0);
            containerLayout.setBackgroundResource(R.drawable.nim_bg_listitem_custom_chat_rigth);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        Team team = com.netease.nimlib.sdk.NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        // In a team session the promotion opens only when the team is known locally and the user
        // is a member. One-to-one sessions skip this check.
        if (message.getSessionType() == SessionTypeEnum.Team && (team == null || !team.isMyTeam()))
            return;
        ActionAttachment attachment = (ActionAttachment) message.getAttachment();
        Navigator.openPromotionDetails(containerLayout.getContext(), attachment.getActionId());
    }
}
