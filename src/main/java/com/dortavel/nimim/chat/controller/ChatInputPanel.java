package com.dortavel.nimim.chat.controller;

import android.view.View;

import java.util.List;

/**
 * The input bar of a chat page.
 */
public class ChatInputPanel extends MsgSendLayout {
    /**
     * The "account|number" entries of the mentions in the last team text sent.
     */
    public final List<String> atAccounts = atUsers;

    public ChatInputPanel(ChatController controller, View rootView) {
        super(controller, rootView);
    }

    /**
     * Forbidden: the bottom bar gives way to the muted bar.
     */
    public void setForbidden(boolean forbidden) {
        setProhibited(forbidden);
        showProhibitBar(forbidden);
    }

    /**
     * Customer-service chats take no voice messages.
     */
    public void setCustomerServiceMode(boolean serviceMode) {
        setSwitchVoiceVisibility(serviceMode ? View.GONE : View.VISIBLE);
    }

    public void collapse() {
        closeAll(true);
    }

    /**
     * Back to the plain text bar, keyboard and panels closed.
     */
    public void reset() {
        closeAll(true);
    }
}
