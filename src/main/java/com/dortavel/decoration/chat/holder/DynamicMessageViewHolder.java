/*
 * Renders a group-dynamic message from a DynamicAttachment as a bubble with a picture and a text
 * preview, and opens the dynamic's detail page on tap. bindContent positions and skins the bubble
 * by direction, then fills the picture and text from the attachment. onContentClick uses the
 * attachment's dynamic id, but only after confirming that the user belongs to the team for this
 * session.
 */
package com.dortavel.decoration.chat.holder;

import android.text.SpannableString;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.DynamicAttachment;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.EmojiHelper;

/**
 * 动态消息
 */
public class DynamicMessageViewHolder extends BaseMessageItem {

    private LinearLayout containerLayout;
    private ImageView picImage;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_dynamic;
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
        containerLayout = (LinearLayout) findView(R.id.llyt_dynamic_container);
        picImage = (ImageView) findView(R.id.imgv_pic);
        contentView = (TextView) findView(R.id.tv_content);
    }

    @Override
    protected void bindContent() {
        showTime();

        DynamicAttachment attachment = (DynamicAttachment) message.getAttachment();


        // An empty image address shows the launcher icon; otherwise the loader shows
        // ic_default_pic until the remote image arrives.
        if (StringUtils.isEmpty(attachment.getImgUrl())) {
            picImage.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader2.getInstance().load(context, attachment.getImgUrl(), picImage)
                    .placeholder(R.drawable.ic_default_pic).into();
        }

        // Empty content falls back to a fixed default sentence, so the bubble is not left blank.
        // The chosen text is then turned into a SpannableString by EmojiHelper before display.
        String content = !StringUtils.isEmpty(attachment.getContent()) ? attachment.getContent() : "我发布了一条新动态";
        SpannableString styledText = EmojiHelper.buildExpressionText(context, content);
        contentView.setText(styledText);
    }

    private void showTime() {
        // Incoming: start gravity and a 76 dp end margin. Outgoing: end gravity and a 52 dp start
        // margin. Both add a 5 dp bottom margin and replace the background, so a rebound view
        // takes the new direction's look.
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
        Team team = com.netease.nimlib.sdk.NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        // Unlike the action and link holders, there is no session-type test. The session id is
        // always looked up as a team, and the tap opens nothing unless a local team is found and
        // isMyTeam() is true.
        if (team == null || !team.isMyTeam())
            return;
        DynamicAttachment attachment = (DynamicAttachment) message.getAttachment();
        Navigator.openGroupDynamicDetail(containerLayout.getContext(), attachment.getDId());
    }
}
