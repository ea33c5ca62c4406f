package com.dortavel.nimim.chat.controller;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the message rows ask of the adapter that holds them.
 */
public interface ChatCallback {

    /**
     * May be null: then the rows offer no resend and no long-press actions.
     */
    EventListener getEventListener();

    boolean needShowTime(IMMessage message);

    interface EventListener {
        /** The failed-send mark was tapped. */
        void onAlertClick(IMMessage message);

        void onContentLongClick(View contentView, View rowView, IMMessage message);

        void onAvatarLongClick(IMMessage message, String nickname);
    }
}
