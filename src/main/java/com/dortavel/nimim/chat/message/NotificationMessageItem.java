/*
 * Shows a system notification as a centered text row without avatar, nickname or bubble
 * background, with the text NotificationTextFormatter builds from the message and its session id.
 */
package com.dortavel.nimim.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.helper.NotificationTextFormatter;

public class NotificationMessageItem extends BaseMessageItem {

    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_system_notification;
    }

    @Override
    protected void findViews() {
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
    }

    public View createView(LayoutInflater inflater) {
        return new View(inflater.getContext());
    }

    @Override
    protected void bindContent() {
        showText(getNotificationText());
    }

    protected String getNotificationText() {
        return NotificationTextFormatter.format(message, message.getSessionId());
    }

    private void showText(String str) {
        contentView.setText(str);
    }

    @Override
    protected boolean isAvatarHidden() {
        // Hiding the avatar makes the base class center the row and hide the nickname, creator
        // flag and member grade.
        return true;
    }
}
