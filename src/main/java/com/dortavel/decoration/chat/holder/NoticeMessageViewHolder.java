/*
 * Renders a team announcement from an AnnouncementAttachment as a text bubble, and on tap opens
 * the group's notice page in a mode chosen by the user's role. onContentClick runs in stages: a
 * local membership check, then reading GroupId from the team's server extension JSON, then an
 * asynchronous member query. The query's callback does the navigation, so the page opens later
 * rather than within the click itself.
 */
package com.dortavel.decoration.chat.holder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.AnnouncementAttachment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.login.ImAccountManager;

import org.json.JSONObject;

/**
 * 公告消息
 */
public class NoticeMessageViewHolder extends BaseMessageItem {

    private LinearLayout containerLayout;
    private TextView noticeView;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_notice;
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
        noticeView = (TextView) findView(R.id.tv_notice);
    }

    @Override
    protected void bindContent() {
        showTime();
        AnnouncementAttachment attachment = (AnnouncementAttachment) message.getAttachment();
        noticeView.setText(attachment.getContent());
    }

    /**
     * Incoming: start gravity and a 76 dp end margin. Outgoing: end gravity and a 52 dp start
     * margin. Unlike the holders with pictures, there is no bottom margin here.
     */
    private void showTime() {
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
        // Taps are ignored unless the session id names a locally known team that the user belongs
        // to.
        if (team == null || !team.isMyTeam())
            return;
        String extensionStr = team.getExtServer();
        try {
            JSONObject jsonObject = new JSONObject(extensionStr);
            // Declared final so the anonymous callback below can capture it. For an extension like
            // {"GroupId": 7}, the notice page later opens for group 7. A missing or non-JSON
            // extension throws, the exception is caught at the end, and the tap does nothing.
            final int groupId = jsonObject.getInt("GroupId");

            // Asks for the current account's membership record in this team; the result arrives
            // later on one of the three callbacks.
            NIMClient.getService(TeamService.class).queryTeamMember(message.getSessionId(), ImAccountManager.getInstance().getAccount()).setCallback(new RequestCallback<TeamMember>() {

                @Override
                public void onSuccess(TeamMember param) {
                    // Managers and owners get true as the last argument, and every other member
                    // type gets false, so the role alone selects between the two page modes.
                    if (param.getType() == TeamMemberType.Manager || param.getType() == TeamMemberType.Owner) {
                        Navigator.openGroupNotice(containerLayout.getContext(), groupId, true);
                    } else {
                        Navigator.openGroupNotice(containerLayout.getContext(), groupId, false);
                    }
                }

                @Override
                public void onFailed(int code) {
                    // Both failure paths show the same retry message and do not navigate.
                    Navigator.showMessage(containerLayout.getContext(), "获取用户在该群用色失败，请重试");
                }

                @Override
                public void onException(Throwable exception) {
                    Navigator.showMessage(containerLayout.getContext(), "获取用户在该群用色失败，请重试");
                }
            });
        } catch (Exception e) {

        }
    }
}
