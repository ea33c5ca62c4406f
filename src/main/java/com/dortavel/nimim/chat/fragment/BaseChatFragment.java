package com.dortavel.nimim.chat.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.controller.ChatCallback;
import com.dortavel.nimim.chat.controller.ChatController;
import com.dortavel.nimim.chat.controller.ChatInputPanel;
import com.dortavel.nimim.chat.controller.MessageListPanel;
import com.dortavel.nimim.chat.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat session: the message list (history from the IM client, then the messages that arrive),
 * the input bar and its add panel (picture, camera, card, group dynamic). Subclasses set account
 * and sessionType in onCreate and fill in the hooks.
 */
public class BaseChatFragment extends Fragment {
    /** Messages loaded when the page opens. */
    private static final int HISTORY_SIZE = 50;
    private static final int REQUEST_RECORD_AUDIO = 102;

    protected String account;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    /** Holds the message list; subclasses lay banners over it. */
    protected RelativeLayout customLayout;
    public ChatInputPanel inputPanel;
    protected MessageListPanel messageListView;
    /** This session's entry in the recent sessions, once loaded. */
    protected RecentContact recentContact;

    private View rootView;
    private View picButton;
    private View cameraButton;
    private View postButton;
    private View dynamicButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_fragment_chat, container, false);
        customLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_custom);
        messageListView = new MessageListPanel(getActivity(), (ListView) rootView.findViewById(R.id.lv_messages), eventListener);
        inputPanel = new ChatInputPanel(new ChatController(getActivity(), proxy, account, sessionType), rootView);
        picButton = rootView.findViewById(R.id.tv_chat_pic);
        cameraButton = rootView.findViewById(R.id.tv_chat_camera);
        postButton = rootView.findViewById(R.id.tv_chat_post);
        dynamicButton = rootView.findViewById(R.id.tv_chat_dynamic);
        initViews();
        initChatModules();
        loadMessages();
        return rootView;
    }

    protected void initViews() {
        View.OnClickListener panelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == picButton) {
                    onPicClicked();
                } else if (v == cameraButton) {
                    onCameraClicked();
                } else if (v == postButton) {
                    onPostClicked();
                } else if (v == dynamicButton) {
                    onDynamicClicked();
                }
            }
        };
        picButton.setOnClickListener(panelClick);
        cameraButton.setOnClickListener(panelClick);
        postButton.setOnClickListener(panelClick);
        dynamicButton.setOnClickListener(panelClick);
    }

    protected void initChatModules() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        loadRecentContact();
    }

    private void loadMessages() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, sessionType, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_SIZE, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        List<IMMessage> list = messages == null ? new ArrayList<IMMessage>() : new ArrayList<>(messages);
                        onMessagesLoaded(list);
                        if (messageListView != null) {
                            messageListView.setMessages(list);
                            messageListView.scrollToBottom();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * Finds this session among the recent sessions.
     */
    public void loadRecentContact() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> contacts) {
                if (contacts == null) return;
                for (RecentContact contact : contacts) {
                    if (contact.getContactId().equals(account) && contact.getSessionType() == sessionType) {
                        recentContact = contact;
                    }
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messageListView == null) return;
            boolean added = false;
            for (IMMessage message : messages) {
                if (isMyMessage(message) && !messageListView.contains(message) && isMessageAllowed(message)) {
                    messageListView.addMessage(message);
                    added = true;
                }
            }
            if (added) {
                messageListView.scrollToBottom();
                if (isResumed()) {
                    NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
                }
            }
        }
    };

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == sessionType && message.getSessionId() != null && message.getSessionId().equals(account);
    }

    /**
     * Whether a message is shown.
     */
    public boolean isMessageAllowed(IMMessage message) {
        return true;
    }

    /**
     * The history before it is shown; subclasses may drop entries.
     */
    public void onMessagesLoaded(List<IMMessage> messages) {
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputPanel != null) {
            inputPanel.collapse();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
    }

    public void sendMessage(IMMessage message, String filePath, boolean isResend) {
        trySendMessage(message, filePath, isResend);
    }

    /**
     * Shows the message and hands it to the IM client.
     *
     * @return whether the message was taken
     */
    public boolean trySendMessage(final IMMessage message, String filePath, boolean isResend) {
        if (isResend) {
            message.setStatus(MsgStatusEnum.sending);
            messageListView.updateMessage(message);
        } else {
            messageListView.addMessage(message);
        }
        messageListView.scrollToBottom();
        NIMClient.getService(MsgService.class).sendMessage(message, isResend).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (messageListView != null) messageListView.updateMessage(message);
                onMessageSent(message);
            }

            @Override
            public void onFailed(int code) {
                if (messageListView != null) messageListView.updateMessage(message);
                onSendFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                if (messageListView != null) messageListView.updateMessage(message);
                onSendFailed(-1);
            }
        });
        return true;
    }

    protected void onMessageSent(IMMessage message) {
    }

    protected void onSendFailed(int errorCode) {
    }

    protected void onPicClicked() {
    }

    protected void onCameraClicked() {
    }

    protected void onPostClicked() {
    }

    protected void onDynamicClicked() {
    }

    /**
     * A team member is to be picked for @.
     */
    public void onPanelReset() {
    }

    /**
     * A sticker: its category and face tag.
     */
    public void onTextEvent(String tag, String content) {
    }

    protected void setPostVisibility(int visibility) {
        postButton.setVisibility(visibility);
    }

    protected void setDynamicVisibility(int visibility) {
        dynamicButton.setVisibility(visibility);
    }

    private final ChatController.Proxy proxy = new ChatController.Proxy() {
        @Override
        public boolean sendMessage(IMMessage message, String filePath, boolean isResend) {
            return trySendMessage(message, filePath, isResend);
        }

        @Override
        public void sendSticker(String category, String name) {
            onTextEvent(category, name);
        }

        @Override
        public void selectAtMember() {
            onPanelReset();
        }

        /**
         * The app has no setting of its own that turns recording off.
         */
        @Override
        public boolean isRecordPermissionAllowed() {
            return true;
        }

        @Override
        public void requestRecordPermission() {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }

        @Override
        public void onKeyboardShown() {
            messageListView.scrollToBottom();
        }
    };

    private final ChatCallback.EventListener eventListener = new ChatCallback.EventListener() {
        @Override
        public void onAlertClick(IMMessage message) {
            sendMessage(message, "", true);
        }

        /**
         * Copy (texts) and delete.
         */
        @Override
        public void onContentLongClick(View contentView, View rowView, final IMMessage message) {
            final List<String> options = new ArrayList<>();
            if (message.getMsgType() == MsgTypeEnum.text) {
                options.add("复制");
            }
            options.add("删除");
            final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), options, R.style.notitle_dialog);
            dialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    dialog.dismiss();
                    if ("复制".equals(options.get(position))) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getContent()));
                    } else {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        messageListView.removeMessage(message);
                    }
                }
            });
            dialog.show();
        }

        /**
         * In a team, long-pressing a member's avatar mentions them.
         */
        @Override
        public void onAvatarLongClick(IMMessage message, String nickname) {
            if (sessionType == SessionTypeEnum.Team) {
                inputPanel.setAtText(nickname, message.getFromAccount(), "0");
            }
        }
    };
}
