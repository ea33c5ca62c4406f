/*
 * Renders an article message from an ArticleAttachment as a bubble with a title and picture, and
 * opens the article's link in a browser on tap. bindContent positions the bubble by direction,
 * then fills the title and image. onContentClick checks membership in team sessions before
 * navigating. ChatInitializer registers this holder for ArticleAttachment, while LinkAttachment
 * goes to CompatibleMessageViewHolder.
 */
package com.dortavel.decoration.chat.holder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.ArticleAttachment;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;

/**
 * 链接消息
 */
public class LinkMessageViewHolder extends BaseMessageItem {
    private LinearLayout containerLayout;
    private ImageView picImage;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_link;
    }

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
        containerLayout = (LinearLayout) findView(R.id.llyt_container);
        picImage = (ImageView) findView(R.id.imgv_pic);
        titleView = (TextView) findView(R.id.tv_title);
    }

    @Override
    protected void bindContent() {
        showTime();
        ArticleAttachment attachment = (ArticleAttachment) message.getAttachment();
        titleView.setText(attachment.getTitle());
        // An empty image address shows the launcher icon directly; otherwise ic_default_pic is
        // shown until the remote image loads.
        if (StringUtils.isEmpty(attachment.getImgUrl())) {
            picImage.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader2.getInstance().load(context, attachment.getImgUrl(), picImage)
                    .placeholder(R.drawable.ic_default_pic).into();
        }
    }

    private void showTime() {
        // Incoming: start gravity and a 76 dp end margin. Outgoing: end gravity and a 52 dp start
        // margin. Both add a 5 dp bottom margin and reset the background for the direction, so a
        // reused view does not keep the other side's look.
        if (isIncoming()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            int margin= DensityUtils.dp2px(containerLayout.getContext(),5);
            layoutParams.setMargins(0,0, DensityUtils.dp2px(containerLayout.getContext(), 76),margin);
            containerLayout.setBackgroundResource(R.drawable.nim_bg_listitem_chat_left);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            int margin= DensityUtils.dp2px(containerLayout.getContext(),5);
            layoutParams.setMargins(DensityUtils.dp2px(containerLayout.getContext(), 52),0, 0,margin);
            containerLayout.setBackgroundResource(R.drawable.nim_bg_listitem_custom_chat_rigth);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        // Only team sessions are checked, so one-to-one chats skip the team lookup and open the
        // link directly. In a team session the link opens only when the team is known locally and
        // the user is a member.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = com.netease.nimlib.sdk.NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
            if (team == null || !team.isMyTeam())
                return;
        }
        ArticleAttachment attachment = (ArticleAttachment) message.getAttachment();
        Navigator.openBrowser(containerLayout.getContext(), attachment.getLinkUrl());
    }
}
