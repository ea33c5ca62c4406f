/*
 * Renders a shared-content chat card with a title and a picture, places the bubble on the left or
 * right according to message direction, and opens a destination chosen by the attachment's subject
 * type when tapped. The base message item calls getLayoutId first. findViews then caches the
 * views, and bindContent reads the ShareMessage attachment each time a message is shown.
 * onContentClick casts the attachment again; for team sessions it first confirms that the current
 * user still belongs to the team.
 */
package com.dortavel.decoration.chat.holder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.utils.DensityUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.ShareMessage;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;

public class ConsultHolder extends BaseMessageItem {
    private TextView titleText;
    private ImageView picImage;
    /**
     * The card bubble. showTime rewrites its layout params and background on every bind, so its
     * parent must hand out FrameLayout params.
     */
    private LinearLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_yewen;
    }

    @Override
    protected void findViews() {
        container = (LinearLayout) findView(R.id.llyt_container);
        titleText = (TextView) findView(R.id.tv_title);
        picImage = (ImageView) findView(R.id.imgv_pic);
    }

    @Override
    protected void bindContent() {
        showTime();
        // Assumes the attachment is a ShareMessage; any other attachment type throws
        // ClassCastException here.
        ShareMessage linkMessage = (ShareMessage) message.getAttachment();
        titleText.setText(linkMessage.getTitle());
        // With no image URL, subject types 1 and 2 get the ic_wenwen icon and every other type
        // gets the launcher icon. With a URL, the image loads remotely and ic_default_pic shows
        // until it arrives.
        if (StringUtils.isEmpty(linkMessage.getImg())) {
            if (linkMessage.getSubjectType() == 1 || linkMessage.getSubjectType() == 2) {
                picImage.setImageResource(R.drawable.ic_wenwen);
            } else {
                picImage.setImageResource(R.drawable.ic_launcher);
            }
        } else {
            ImageLoader2.getInstance().load(context, linkMessage.getImg(), picImage).placeholder(R.drawable.ic_default_pic).into();
        }
    }

    /**
     * Despite the name, this only sets alignment and bubble. Incoming messages align to start with
     * a 76dp right margin; outgoing ones align to end with a 52dp left margin. Both get a 5dp
     * bottom margin and no top margin. It runs on every bind because the same view may show either
     * direction.
     */
    private void showTime() {
        if (isIncoming()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            params.gravity = Gravity.START;
            int margin_top_bottom = DensityUtils.dip2px(container.getContext(), 5f);
            int right = DensityUtils.dip2px(container.getContext(), 76f);
            params.setMargins(0, 0, right, margin_top_bottom);
            container.setBackgroundResource(R.drawable.nim_bg_listitem_chat_left);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            params.gravity = Gravity.END;
            int margin_top_bottom = DensityUtils.dip2px(container.getContext(), 5f);
            int left = DensityUtils.dip2px(container.getContext(), 52f);
            params.setMargins(left, 0, 0, margin_top_bottom);
            container.setBackgroundResource(R.drawable.nim_bg_listitem_custom_chat_rigth);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        // 如果是群聊，判断群聊是否还存在
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
            if (team == null || !team.isMyTeam())
                return;
        }

        ShareMessage linkMessage = (ShareMessage) message.getAttachment();
        // Subject type 1 opens answer details, 2 the answer-from-question page, 0 a comment detail
        // with 0 as its middle argument, and 3 an article. Any other type opens the browser only
        // when a URL is present; otherwise the tap does nothing.
        if (linkMessage.getSubjectType() == 1)
            Navigator.openYewenAnswerDetails(container.getContext(), linkMessage.getSubjectId(), linkMessage.getProjectId());
        else if (linkMessage.getSubjectType() == 2)
            Navigator.openYewenAnswerFromQuestion(container.getContext(), linkMessage.getSubjectId(), linkMessage.getProjectId());
        else if (linkMessage.getSubjectType() == 0)
            Navigator.openCommentDetail(container.getContext(), linkMessage.getProjectId(), 0, linkMessage.getSubjectId());
        else if (linkMessage.getSubjectType() == 3)
            Navigator.openWaDetailsByArticle(container.getContext(), linkMessage.getSubjectId());
        else if (!StringUtils.isEmpty(linkMessage.getUrl()))
            Navigator.openBrowser(container.getContext(), linkMessage.getUrl());
    }

    @Override
    protected int getLeftBgRes() {
        // Returning 0 gives the base class no bubble resource; the background comes from showTime
        // instead.
        return 0;
    }

    @Override
    protected int getRightBgRes() {
        return 0;
    }
}
