/*
 * Renders a contact-card message with the user's image in rounded corners and the user's name,
 * aligns the card by message direction, and opens that user's profile when tapped. bindContent
 * positions the card and then reads the UserCardMessage attachment. onContentClick reads the
 * attachment again, but first stops in team sessions where the team is gone or the user has left.
 */
package com.dortavel.decoration.chat.holder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.utils.DensityUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.UserCardMessage;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.chat.message.BaseMessageItem;

public class UserCardHolder extends BaseMessageItem {
    /**
     * The card bubble. showTime rewrites its FrameLayout params and background on every bind, so
     * its parent must hand out FrameLayout params.
     */
    private RelativeLayout cardContainer;
    private ImageView picImage;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_user_card;
    }

    @Override
    protected void findViews() {
        cardContainer = (RelativeLayout) findView(R.id.rlyt_user_card_container);
        picImage = (ImageView) findView(R.id.imgv_pic);
        titleText = (TextView) findView(R.id.tv_title);
    }

    @Override
    protected void bindContent() {
        showTime();
        UserCardMessage contact = (UserCardMessage) message.getAttachment();
        // The image goes through a rounded-corners transform, with 15 and 0 as its arguments, and
        // finishes with loadDefaultHead rather than into.
        ImageLoader2.getInstance().load(context, contact.getImageIcon(), picImage)
                .transform(new RoundedCornersTransformation(context, 15, 0)).loadDefaultHead();
        titleText.setText(contact.getUserName());
    }

    /**
     * Incoming cards align to start with a 76dp right margin and the left bubble. Outgoing cards
     * align to end with a 52dp left margin and the custom right bubble. Both take a 5dp bottom
     * margin, set again on every bind because the same view may show either direction.
     */
    private void showTime() {
        if (isIncoming()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
            params.gravity = Gravity.START;
            int margin_top_bottom = DensityUtils.dip2px(cardContainer.getContext(), 5f);
            int right = DensityUtils.dip2px(cardContainer.getContext(), 76f);
            params.setMargins(0, 0, right, margin_top_bottom);
            cardContainer.setBackgroundResource(R.drawable.nim_bg_listitem_chat_left);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
            params.gravity = Gravity.END;
            int margin_top_bottom = DensityUtils.dip2px(cardContainer.getContext(), 5f);
            int left = DensityUtils.dip2px(cardContainer.getContext(), 52f);
            params.setMargins(left, 0, 0, margin_top_bottom);
            cardContainer.setBackgroundResource(R.drawable.nim_bg_listitem_custom_chat_rigth);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
            // Returns without navigating when the team is missing or the user is no longer a
            // member.
            if (team == null || !team.isMyTeam())
                return;
        }

        UserCardMessage contact = (UserCardMessage) message.getAttachment();
        Navigator.openUserInfo(context, contact.getUserId());
    }

    @Override
    protected int getLeftBgRes() {
        // Returns 0, so the base class supplies no bubble resource; showTime sets the card
        // background instead.
        return 0;
    }

    @Override
    protected int getRightBgRes() {
        return 0;
    }
}
