/*
 * Shows a system notice row with no avatar, an optional icon, content text and hover text, and
 * opens a promotion page when a link-type-1 notice is tapped. bindContent reads the LinkMessage
 * attachment and installs a new click listener that captures it. Each bind therefore replaces the
 * previous listener, and a tap always acts on the notice currently shown.
 */
package com.dortavel.decoration.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.LinkMessage;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;

public class SystemNoticeHolder extends BaseMessageItem {
    private LinearLayout noticeContainer;
    private TextView contentText;
    private TextView hoverText;
    private ImageView iconImage;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_system_notice;
    }

    @Override
    protected void findViews() {
        contentText = (TextView) findView(R.id.tv_content);
        hoverText = (TextView) findView(R.id.tv_hover);
        iconImage = (ImageView) findView(R.id.imgv_icon);
        noticeContainer = (LinearLayout) findView(R.id.llyt_notice);
    }

    @Override
    protected void bindContent() {
        final LinkMessage linkMessage = (LinkMessage) message.getAttachment();
        // An empty icon URL hides the icon. Otherwise the icon is made visible again, because the
        // row may have last shown a notice that hid it.
        if (StringUtils.isEmpty(linkMessage.getIconUrl()))
            iconImage.setVisibility(View.GONE);
        else {
            iconImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().load(context, linkMessage.getIconUrl(), iconImage).into();
        }
        contentText.setText(linkMessage.getContent());
        hoverText.setText(linkMessage.getHoverText());
        noticeContainer.setBackgroundResource(R.drawable.bg_chat_mark);
        noticeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only link type 1 reacts to taps, and only when the session id resolves to a team
                // the user still belongs to; the session type itself is not checked. Every other
                // link type ignores the tap.
                if (linkMessage.getLinkType() == 1) {
                    Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
                    if (team != null && team.isMyTeam())
                        Navigator.openPromotionDetails(hoverText.getContext(), linkMessage.getLinkId());
                }
            }
        });
    }

    @Override
    protected boolean isAvatarHidden() {
        return true;
    }
}
