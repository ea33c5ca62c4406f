package com.dortavel.decoration.chat.startup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

/**
 * Process-wide singleton. getInstance is synchronized so concurrent first calls still create one
 * instance.
 */
public class MessageObserver {

    private static MessageObserver instance;

    public static synchronized MessageObserver getInstance(){
        if(instance == null) {
            instance = new MessageObserver();
        }
        return instance;
    }

    private boolean registered = false;

    /**
     * Only the first call reaches the SDK, with its register flag. Every later call does nothing.
     */
    public void registerObserver(boolean register) {
        if (!registered) {
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
            registered = true;
        }
    }

    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null && !messages.isEmpty()) {
                // A batch of 100 or more records its first message. MessageSyncUtil later pulls
                // older history from that message.
                if (messages.size() > 99) {
                    MessageSyncUtil.recordSync(messages.get(0));//记录本批的第一条消息
                }
            }
        }
    };

    private Observer<SystemMessage> systemObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {

        }
    };

}
