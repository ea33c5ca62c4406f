/*
 * Renders a link-card message from a LinkAttachment as a bubble with a picture and a title, and
 * opens the attachment's URL in a browser on tap. bindContent positions the bubble by direction,
 * then loads the picture or falls back to a fixed icon; onContentClick reads the same attachment.
 * ChatInitializer registers this holder for LinkAttachment, not LinkMessageViewHolder.
 */
package com.dortavel.decoration.chat.holder;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.LinkAttachment;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;

public class CompatibleMessageViewHolder extends BaseMessageItem {

    private LinearLayout containerLayout;
    private ImageView picImage;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_compatible;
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

        LinkAttachment attachment = (LinkAttachment) message.getAttachment();
        // With an image address the loader shows ic_default_pic until the remote image arrives;
        // with an empty address the launcher icon is set directly, replacing any image left from
        // an earlier bind.
        if (!StringUtils.isEmpty(attachment.getImg())) {
            ImageLoader2.getInstance().load(context, attachment.getImg(), picImage)
                    .placeholder(R.drawable.ic_default_pic).into();
        } else {
            picImage.setImageResource(R.drawable.ic_launcher);
        }
        titleView.setText(attachment.getTitle());
    }

    private void showTime() {
        // Incoming bubbles sit at the start with 76 dp free at the end, outgoing ones at the end
        // with 52 dp free at the start, and both sides get a 5 dp bottom margin.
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
        LinkAttachment attachment = (LinkAttachment) message.getAttachment();
        // There is no team or session check here; with an empty URL the tap does nothing beyond
        // the super call.
        if (!StringUtils.isEmpty(attachment.getUrl())) {
            Navigator.openBrowser(containerLayout.getContext(), attachment.getUrl());
        }
    }
}
