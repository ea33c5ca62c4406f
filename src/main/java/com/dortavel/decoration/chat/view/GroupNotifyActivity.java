/*
 * Shows the stored one-to-one messages of the "jz_system" account as a list and lets the user
 * answer the group-apply requests inside them. On creation it binds the views, registers with
 * EventBus, loads up to messageLimit history messages into messages, and then starts observing
 * incoming messages, which are added to the front of the same list. Row actions arrive in dealMsg
 * as MsgActionEvent. Approve and reject actions call the server through handleGroupNotify, which
 * writes a new status into the local message's GroupApplyAttachment and reloads the history.
 * onDestroy removes the EventBus and observer registrations and clears that session's unread
 * count.
 */
package com.dortavel.decoration.chat.view;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.SimpleDataEntity;
import com.dortavel.decoration.api.GroupUserApi;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.event.MsgActionEvent;
import com.dortavel.decoration.chat.message.GroupApplyAttachment;
import com.dortavel.decoration.chat.adapter.SystemMsgAdapter;
import com.dortavel.decoration.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 群通知
 */

public class GroupNotifyActivity extends BaseCommonActivity {

    /**
     * Holds this Activity so the anonymous callbacks below can pass it to Navigator and call
     * finish without a qualified this.
     */
    private GroupNotifyActivity activity = this;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.xrcv_groupnotify)
    XRecyclerView xrcvGroupnotify;

    /**
     * Maximum number of history messages fetched by the one query in loadMessages. Loading more
     * and pull refresh are disabled, so older messages beyond this count never appear.
     */
    private int messageLimit = 1000;
    private SystemMsgAdapter adapter;
    /**
     * Shared list behind the adapter. onHistoryLoaded replaces its contents, and messageObserver
     * inserts new messages at index 0.
     */
    private ArrayList<IMMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupnotify);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy. While registered, dealMsg receives every
        // posted MsgActionEvent.
        EventBus.getDefault().register(this);

        initTitle();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing false removes the same observer instance that initRecyclerView registered with
        // true, so the SDK stops calling back into this destroyed Activity.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        // Marks the "jz_system" session as read when the screen is left.
        NIMClient.getService(MsgService.class).clearUnreadCount("jz_system", SessionTypeEnum.P2P);
    }

    private void initTitle() {
        tvTitle.setText("群组通知");
    }

    private void initRecyclerView() {
        adapter = new SystemMsgAdapter(this);
        xrcvGroupnotify.setLayoutManager(new LinearLayoutManager(this));
        xrcvGroupnotify.setItemAnimator(new DefaultItemAnimator());
        // With both paging features off, the list holds only the first history query plus the
        // messages pushed by messageObserver.
        xrcvGroupnotify.setLoadingMoreEnabled(false);
        xrcvGroupnotify.setPullRefreshEnabled(false);
        xrcvGroupnotify.setAdapter(adapter);

        loadMessages();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    private void loadMessages() {
        // An empty message for the "jz_system" session with time 0 serves only as the anchor of
        // the history query. It is never sent.
        IMMessage anchor = MessageBuilder.createEmptyMessage("jz_system", SessionTypeEnum.P2P, 0);

        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, messageLimit, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        onHistoryLoaded(imMessages);
                    }

                    // On failure or exception the list is left as it was and no error is shown.
                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * The list is replaced rather than appended to. When handleGroupNotify calls loadMessages
     * again after a status change, the list is rebuilt without duplicates.
     */
    private void onHistoryLoaded(List<IMMessage> result) {
        messages.clear();
        messages.addAll(result);
        adapter.setData(messages);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        activity.finish();
    }

    /**
     * MAIN thread mode runs this on the UI thread, so it may show dialogs and start screens.
     * Events whose attachment is not a GroupApplyAttachment are ignored, and so are action codes
     * outside 1 to 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMsg(MsgActionEvent event) {
        if (event.attachment instanceof GroupApplyAttachment) {
            // Actions 1 and 2 approve or reject with status 1, and actions 4 and 5 do the same
            // with status 2. Action 3 opens the group verify screen with the group id and apply id
            // and makes no server call.
            switch (event.action) {
                case 1:
                    handleGroupNotify(event.uuid, true, ((GroupApplyAttachment) event.attachment).getApplyId(), 1);
                    break;
                case 2:
                    handleGroupNotify(event.uuid, false, ((GroupApplyAttachment) event.attachment).getApplyId(), 1);
                    break;
                case 3:
                    Navigator.openGroupVerify(this, ((GroupApplyAttachment) event.attachment).getGroupId(), ((GroupApplyAttachment) event.attachment).getApplyId());
                    break;
                case 4:
                    handleGroupNotify(event.uuid, true, ((GroupApplyAttachment) event.attachment).getApplyId(), 2);
                    break;
                case 5:
                    handleGroupNotify(event.uuid, false, ((GroupApplyAttachment) event.attachment).getApplyId(), 2);
                    break;
            }
        }
    }

    /**
     * Sends status for applyId to the server, with an empty string as the third argument. agree is
     * never sent; it only chooses which status is stored locally afterwards. The loading indicator
     * shown here is hidden in both onResult and onError.
     */
    public void handleGroupNotify(final String uuid, final boolean agree, int applyId, final int status) {
        showLoading();
        GroupUserApi.operateApply(applyId, status, "", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                onResult((String) response);
            }

            public void onResult(String response) {
                hideLoading();
                // The anonymous TypeToken subclass keeps the generic arguments, so Gson parses
                // Data as SimpleDataEntity.
                JsonResponseEntity<SimpleDataEntity, Object> result = new Gson().fromJson(response, new TypeToken<JsonResponseEntity<SimpleDataEntity, Object>>() {
                }.getType());
                // A Status other than 1 shows the top-level Message. ResultCode 2 shows
                // ResultMessage and leaves the local message untouched. Every other code goes on
                // to update the message found by uuid.
                if (result.Status != 1) {
                    Navigator.showMessage(activity, result.Message);
                } else if (result.Data.ResultCode == 2) {
                    Navigator.showMessage(activity, result.Data.ResultMessage);
                } else {
                    ArrayList<String> uuids = new ArrayList<>();
                    uuids.add(uuid);
                    // A synchronous lookup by uuid. If it returns null or an empty list, nothing
                    // is updated and the list is not reloaded.
                    List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                    if (list != null && list.size() != 0) {
                        IMMessage message = list.get(0);
                        // dealMsg passes only uuids whose event attachment is a
                        // GroupApplyAttachment, which is what this cast relies on.
                        GroupApplyAttachment attachment = (GroupApplyAttachment) message.getAttachment();
                        // For ResultCode 3 or 4, the server's message is shown. The local status
                        // is then set to 1 or 2 respectively, whatever status was, but only when
                        // agree is true. A rejection changes nothing here and triggers no reload.
                        if (result.Data.ResultCode == 3) {
                            Navigator.showMessage(activity, result.Data.ResultMessage);
                            if (agree) {
                                attachment.setStatus(1);
                                message.setAttachment(attachment);
                                NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                                loadMessages();
                            }
                        } else if (result.Data.ResultCode == 4) {
                            Navigator.showMessage(activity, result.Data.ResultMessage);
                            if (agree) {
                                attachment.setStatus(2);
                                message.setAttachment(attachment);
                                NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                                loadMessages();
                            }
                        } else {
                            // Maps agree and status to the stored value: approve with 1 gives 1,
                            // approve with 2 gives 2, reject with 1 gives 6, and reject with 2
                            // gives 7. For example, action 5 (reject, status 2) stores 7.
                            if (agree) {
                                if (status == 1) {
                                    attachment.setStatus(1);
                                } else {
                                    attachment.setStatus(2);
                                }
                            } else {
                                if (status == 1) {
                                    attachment.setStatus(6);
                                } else {
                                    attachment.setStatus(7);
                                }
                            }
                            // Stores the changed attachment on the local message. loadMessages
                            // then re-queries the history so the adapter shows the new status.
                            message.setAttachment(attachment);
                            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                            loadMessages();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                Navigator.showMessage(activity, error.getMessage());
            }
        });
    }

    /**
     * One fixed instance is kept in a field because registering and unregistering must pass the
     * same object to the SDK.
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> msgList) {
            onMessages(msgList);
        }

        public void onMessages(List<IMMessage> msgList) {
            // Empty batches are ignored. Each message's sender is checked, and only the messages
            // from "jz_system" are prepended.
            if (msgList.size() > 0) {
                ArrayList<IMMessage> systemMsgs = new ArrayList<>();
                for (IMMessage msg : msgList) {
                    if ("jz_system".equals(msg.getFromAccount())) {
                        systemMsgs.add(msg);
                    }
                }
                if (!systemMsgs.isEmpty()) {
                    // The filtered batch keeps its own order and goes above all existing rows. The
                    // adapter is then given the whole list again.
                    messages.addAll(0, systemMsgs);
                    adapter.setData(messages);
                }
            }
        }
    };
}
