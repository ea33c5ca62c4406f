package com.dortavel.decoration.chat.startup;

import com.netease.nimlib.sdk.NIMClient;
import com.dortavel.decoration.chat.event.ValueEvent;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.greenrobot.eventbus.EventBus;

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
                postUnreadCount();
            }
        }
    };

    /**
     * Posts the unread total of all recent sessions as a ValueEvent (the home's chat tab badge).
     */
    public static void postUnreadCount() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> contacts) {
                int total = 0;
                for (RecentContact contact : contacts) {
                    total += contact.getUnreadCount();
                }
                EventBus.getDefault().post(new ValueEvent(total));
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private Observer<SystemMessage> systemObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {

        }
    };

}
