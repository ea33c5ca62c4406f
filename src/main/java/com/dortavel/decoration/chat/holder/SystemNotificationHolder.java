/*
 * Holds a system notification row that has no avatar and shows no content: the content text is
 * hidden as soon as it is found, bindContent draws nothing, and createContentView returns an empty
 * View.
 */
package com.dortavel.decoration.chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.nimim.chat.message.BaseMessageItem;

public class SystemNotificationHolder extends BaseMessageItem {
    private TextView contentText;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_system_notification;
    }

    @Override
    protected void findViews() {
        // Looks the view up through rootView directly rather than through findView.
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        contentText.setVisibility(View.GONE);
    }

    public View createContentView(LayoutInflater inflater) {
        return new View(inflater.getContext());
    }

    @Override
    protected void bindContent() {

    }

    @Override
    protected boolean isAvatarHidden() {
        return true;
    }
}
