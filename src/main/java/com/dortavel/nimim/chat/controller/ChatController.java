package com.dortavel.nimim.chat.controller;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The session and the host that an input panel (MsgSendLayout) works for.
 */
public class ChatController {
    public final Activity activity;
    public final Proxy proxy;
    public final String sessionId;
    public final SessionTypeEnum sessionType;

    public ChatController(Activity activity, Proxy proxy, String sessionId, SessionTypeEnum sessionType) {
        this.activity = activity;
        this.proxy = proxy;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public interface Proxy {
        /**
         * @return whether the message was taken for sending
         */
        boolean sendMessage(IMMessage message, String filePath, boolean isResend);

        void sendSticker(String category, String name);

        /** "@" was typed in a team session. */
        void selectAtMember();

        boolean isRecordPermissionAllowed();

        void requestRecordPermission();

        void onKeyboardShown();
    }
}
