/*
 * Sends one IMMessage through the NIM MsgService after optional changes. send first lets the
 * modifier edit the message, then sets the push text when one is given, and returns the service's
 * future. The message is edited in place, so the caller's instance carries the changes.
 */
package com.dortavel.decoration.utils.im;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息发送器
 */
public class MessageSender {
    private final IMMessage message;
    private String text;
    private MessageModifier callback;

    private MessageSender(IMMessage message, String text, MessageModifier callback) {
        this.message = message;
        this.text = text;
        this.callback = callback;
    }

    public static MessageSender create(IMMessage message, String text, MessageModifier callback) {
        return new MessageSender(message, text, callback);
    }

    public InvocationFuture<Void> send() {
        return NIMClient.getService(MsgService.class)
                .sendMessage(prepareMessage(), false);
    }

    private IMMessage prepareMessage() {
        if (callback != null) {
            callback.modify(message);
        }
        // Applied after the modifier, so this text replaces any push content the modifier set.
        if (text != null) {
            message.setPushContent(text);
        }
        return message;
    }

    /**
     * 消息配置接口
     */
    public interface MessageModifier {
        void modify(IMMessage message);
    }
}
