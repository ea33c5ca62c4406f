/*
 * Runs a one-to-one chat screen that decides, from a server-side status, whether and how the
 * user's messages are sent. onCreate reads the account, session type and kf flag and id from the
 * arguments. In kf mode initChatModules asks for a customer-service account, and
 * checkCameraPermission allows sending at once. Otherwise checkCameraPermission queries the send
 * status, and loadAnchorMessage stores it in resultCode and resultMessage and sets the input panel
 * and profile icon. trySendMessage and onSendFailed read and update that shared status, and the
 * host activity must implement OnMessageUnreadListener.
 */
package com.dortavel.decoration.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.api.ChatApi;
import com.dortavel.decoration.api.MessageApi;
import com.dortavel.decoration.api.entity.CSAccidEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.MessageStatusEntity;
import com.dortavel.decoration.chat.event.SyncRecord;
import com.dortavel.decoration.chat.message.LinkMessage;
import com.dortavel.decoration.chat.message.TipAttachment;
import com.dortavel.decoration.chat.message.UserCardMessage;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.common.constant.IntentExtras;
import com.dortavel.nimim.login.ImAccountManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class SingleChatFragment extends ChatFragment {
    /**
     * Set only when fetchUserInfo succeeds with a non-null result; its name becomes the title.
     */
    private NimUserInfo userInfo = null;
    /**
     * Above zero, handleCsAccidResponse keeps this chat and only adds tips; zero or below, it
     * switches to the returned NeteaseId or opens another chat.
     */
    private int kfId = 0;
    private boolean isKf = false;
    /**
     * 0 means no status yet or the last query failed, 2 means a query is in flight, and 1 means a
     * status arrived or kf mode is on. Only 2 blocks a new query.
     */
    private int state = 0;
    /**
     * Stays -1 until a status arrives; trySendMessage rejects every message while it is -1.
     */
    private int resultCode = -1;
    /**
     * Shown as a toast and used as the text of the local tip that sendResultTipMessage saves.
     */
    private String resultMessage = "";
    private OnMessageUnreadListener unreadListener;

    /**
     * The literal keys "isKf" and "kfId" must match the ones onCreate reads back.
     */
    public static SingleChatFragment newInstance(String account, SessionTypeEnum sessionType, int kfId, boolean isKf) {
        SingleChatFragment fragment = new SingleChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IntentExtras.EXTRA_ACCOUNT, account);
        bundle.putSerializable(IntentExtras.EXTRA_SESSION_TYPE, sessionType);
        bundle.putBoolean("isKf", isKf);
        bundle.putInt("kfId", kfId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments only a toast is shown; account and sessionType keep whatever value
        // they had, and the fragment carries on.
        if (getArguments() == null) {
            ToastUtil.show(getActivity(), "无此用户");
        } else {
            account = getArguments().getString(IntentExtras.EXTRA_ACCOUNT);
            sessionType = (SessionTypeEnum) getArguments().getSerializable(IntentExtras.EXTRA_SESSION_TYPE);
            isKf = getArguments().getBoolean("isKf", false);
            kfId = getArguments().getInt("kfId", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The send status is queried again on each resume unless a query is still in flight.
        checkCameraPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (unreadListener != null) {
            unreadListener.setProfileIconVisibility(View.INVISIBLE);
        }
        setDynamicVisibility(View.GONE);
    }

    @Override
    protected void initChatModules() {
        super.initChatModules();
        addConnectionStatusView();
        // 用户信息
        loadUserInfo();
    }

    /**
     * Only in kf mode: the input panel switches to customer-service mode, the profile icon is
     * hidden and the CS account is requested.
     */
    private void addConnectionStatusView() {
        if (isKf) {
            inputPanel.setCustomerServiceMode(true);
            if (unreadListener != null) {
                unreadListener.setProfileIconVisibility(View.INVISIBLE);
            }
            // Named openCamera, but it requests the customer-service account for kfId.
            openCamera();
        }
    }

    private void checkCameraPermission() {
        // Kf chats skip the status query, and resultCode 0 lets trySendMessage pass every message
        // on to super.
        if (isKf) {
            state = 1;
            resultCode = 0;
            return;
        }
        // Because state 1 does not return here, every normal send made through trySendMessage
        // starts a fresh status query.
        if (state == 2) return;
        if (!isAdded()) return;
        // Set before the request so that calls from onResume or trySendMessage in the meantime do
        // not start another one.
        state = 2;
        //查询聊天状态
        MessageApi.getSendMessageStatus(account, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback delivers raw JSON as a String; loadAnchorMessage parses it.
                String s = (String) o;
                loadAnchorMessage(s);
            }

            @Override
            public void onFailure(Throwable error) {
                // Resetting to 0 lets the next onResume or send retry the query.
                if (!isAdded()) return;

                state = 0;
                Navigator.showMessage(SingleChatFragment.this.getActivity(), error.getMessage());
            }
        });
    }

    private void openCamera() {
        // The JSON reply is handled in handleCsAccidResponse.
        ChatApi.getCsAccid(kfId, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                String s = (String) o;
                handleCsAccidResponse(s);
            }

            @Override
            public void onFailure(Throwable error) {
                if (!isAdded()) return;

                Navigator.showMessage(getActivity(), error.getMessage());
            }
        });
    }

    private void loadAnchorMessage(String json) {
        // Cleared before the isAdded check, so a reply that arrives after detach still ends the
        // in-flight state and does not block later queries.
        state = 1;
        if (!isAdded()) return;
        // The TypeToken keeps the generic arguments of JsonResponseEntity, which a plain class
        // literal would lose to erasure.
        JsonResponseEntity<MessageStatusEntity, Object> response = new Gson().fromJson(json, new TypeToken<JsonResponseEntity<MessageStatusEntity, Object>>() {
        }.getType());
        if (unreadListener != null) {
            if (!response.Data.IsShowUserInfo) {
                unreadListener.setProfileIconVisibility(View.INVISIBLE);
            } else {
                unreadListener.setProfileIconVisibility(View.VISIBLE);
            }
        }
        // Forbidden ends here: resultCode -2 makes trySendMessage drop every message, and Data.List
        // is not read.
        if (response.Data.IsForbid) {
            resultCode = -2;
            resultMessage = response.Message;
            Navigator.showMessage(getActivity().getApplicationContext(), resultMessage);
            inputPanel.setForbidden(true);//禁止用户输入
            return;
        }
        // Only the first entry of Data.List is read.
        resultCode = response.Data.List.get(0).ResultCode;
        resultMessage = response.Data.List.get(0).ResultMessage;
        // Every code except 0 shows resultMessage. Input is enabled in all these branches; only
        // trySendMessage treats 2 and 3 differently.
        if (resultCode == 0) {
            inputPanel.setForbidden(false);//开启用户输入
        } else if (resultCode == 2) {
            //提示消息resultMessage
            inputPanel.setForbidden(false);//开启用户输入
            Navigator.showMessage(getActivity().getApplicationContext(), resultMessage);
        } else if (resultCode == 3) {
            Navigator.showMessage(getActivity().getApplicationContext(), resultMessage);
            inputPanel.setForbidden(false);//开启用户输入
        } else {
            Navigator.showMessage(getActivity().getApplicationContext(), resultMessage);
            inputPanel.setForbidden(false);//开启用户输入
        }
    }

    /**
     * If Data is missing, the server message is shown and the host activity closes. With kfId > 0,
     * a tip is added when everyone is offline or that agent is offline, and otherwise nothing
     * changes. With kfId ≤ 0, the account switches to NeteaseId and either a tip is added or the
     * customer-service chat opens.
     */
    private void handleCsAccidResponse(String json) {
        if (!isAdded()) return;
        JsonResponseEntity<CSAccidEntity, Object> response = new Gson().fromJson(json, new TypeToken<JsonResponseEntity<CSAccidEntity, Object>>() {
        }.getType());
        if (response.Data != null) {
            if (kfId > 0) {
                if (response.Data.IsAllOffline) {
                    //发送未上线的提示语
                    sendCsTipMessage(response.Data);
                } else if (!response.Data.CSIsOnline) {
                    sendCsTipMessage(response.Data);
                }
            } else {
                // Reassigned first, so that both the tip and the chat that opens use the returned
                // NeteaseId.
                account = response.Data.NeteaseId;
                if (response.Data.IsAllOffline) {
                    sendCsTipMessage(response.Data);
                } else {
                    //打开指定小相机
                    Navigator.openCustomerServiceChat(getActivity(), account, response.Data.CSAccid);
                }
            }
        } else {
            //提示消息
            Navigator.showMessage(getActivity().getApplicationContext(), response.Message);
            //退出
            getActivity().finish();
        }
    }

    private void loadUserInfo() {
        // Failures and exceptions are ignored, so the title stays unchanged.
        UserInfoManager.getInstance().fetchUserInfo(account, new RequestCallback<NimUserInfo>() {
            @Override
            public void onSuccess(NimUserInfo param) {
                if (param != null) {
                    userInfo = param;
                    updateTitle(userInfo.getName());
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
     * Returns false only while no status has arrived. For -2, 2 and 3 it returns true without
     * reaching super, except new messages under 3. Other codes get super's result.
     */
    @Override
    public boolean trySendMessage(IMMessage message, String filePath, boolean isResend) {
        if (resultCode == -1) {
            checkCameraPermission();
            if (isAdded())
                Navigator.showMessage(getActivity(), "请稍后...");
            return false;
        }
        // Under 3, new messages still go through super. A resend is marked failed and a local tip
        // is added, with nothing sent.
        if (resultCode == 3) {
            //被对方屏蔽
            if (isResend) {
                //重发
                message.setStatus(MsgStatusEnum.fail);
                sendResultTipMessage();
            } else {
                return super.trySendMessage(message, filePath, isResend);
            }
            return true;
        } else if (resultCode == 2) {
            //将新的消息转化为失败消息存在本地，并不需要发送到服务器端
            message.setStatus(MsgStatusEnum.fail);
            if (!isResend) {
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableRoaming = false;//不记录云端消息记录
                config.enableUnreadCount = false;
                message.setConfig(config);
                HashMap<String, Object> hashMap = new HashMap<>();
                // Same extension keys and values that onSharUserCard sets on card messages.
                hashMap.put("showTime", 0);
                hashMap.put("sourceType", ImAccountManager.getInstance().getTerminalType());
                message.setRemoteExtension(hashMap);

                HashMap<String, Object> pushHashMap = new HashMap<>();
                pushHashMap.put("sessionType", message.getSessionType().getValue());
                message.setPushPayload(pushHashMap);
                NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
            }
            // The tip is saved for resends too, although only new messages are stored here.
            sendResultTipMessage();
            return true;
        } else if (resultCode == -2) {
            if (isAdded())
                Navigator.showMessage(SingleChatFragment.this.getActivity(), resultMessage);
            return true;
        }

        // For status 0 and any code not handled above, the status is queried again and the message
        // goes on to super.
        checkCameraPermission();
        return super.trySendMessage(message, filePath, isResend);
    }

    //保存提示消息到本地
    private void sendResultTipMessage() {
        // Builds an outgoing LinkMessage with resultMessage and saves it locally with status
        // success. It is never sent, and roaming and unread counting are off.
        LinkMessage linkMessage = new LinkMessage();
        linkMessage.setContent(resultMessage);
        linkMessage.setMessageType(0);

        IMMessage imMessage = MessageBuilder.createCustomMessage(account, sessionType, linkMessage);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;//不记录云端消息记录
        config.enableUnreadCount = false;
        imMessage.setConfig(config);
        imMessage.setDirect(MsgDirectionEnum.Out);
        imMessage.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);
    }

    @Override
    protected void onPostClicked() {
        super.onPostClicked();
        // After the base handling, the share-business-card screen opens; a picked card comes back
        // through onSharUserCard.
        Navigator.openShareBusinessCard(getActivity());
    }

    @Override
    public void loadRecentContact() {
        // Only resets the input panel; no contacts are loaded here.
        if (inputPanel != null) {
            inputPanel.reset();
        }
    }

    private void sendCsTipMessage(CSAccidEntity response) {
        // Unlike sendResultTipMessage, this tip is only added to the message list view and is not
        // saved. History is disabled too, and the session is always P2P.
        TipAttachment linkMessage = new TipAttachment();
        linkMessage.setTip(response.Tips);
        linkMessage.setColor(response.Color);
        linkMessage.setAccount(response.CSAccid);
        linkMessage.setNeteaseId(response.NeteaseId);

        IMMessage imMessage = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, linkMessage);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        imMessage.setConfig(config);
        imMessage.setStatus(MsgStatusEnum.success);
        messageListView.addMessage(imMessage);
        messageListView.scrollToBottom();
    }

    @Override
    protected void onSendFailed(int errorCode) {
        super.onSendFailed(errorCode);
        // Error 7101 acts only while the status is 0. It moves to 3, so later resends get a local
        // tip instead of being sent, and saves a tip with the fixed text once.
        if (errorCode == 7101 && resultCode == 0) {
            resultCode = 3;
            resultMessage = "对方屏蔽了你的消息";
            LinkMessage linkMessage = new LinkMessage();
            linkMessage.setContent("对方屏蔽了你的消息");
            linkMessage.setMessageType(0);

            IMMessage imMessage = MessageBuilder.createCustomMessage(account, sessionType, linkMessage);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableRoaming = false;//不记录云端消息记录
            config.enableUnreadCount = false;
            imMessage.setConfig(config);
            imMessage.setDirect(MsgDirectionEnum.Out);
            imMessage.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);
        } else if (errorCode == 404 && connectionStatusView.getVisibility() == View.GONE) {
            connectionStatusView.setVisibility(View.VISIBLE);
            connectionStatusView.setText("由于系统原因，暂时不能发送悄悄给该用户");
            connectionStatusView.setEnableClick(false);
        }
    }

    private void updateTitle(String title) {
        if (unreadListener != null) {
            unreadListener.setTitle(title);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (!(context instanceof OnMessageUnreadListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnMessageUnreadListener");
        }
        unreadListener = (OnMessageUnreadListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks that arrive after detach skip the null-checked listener calls.
        unreadListener = null;
    }

    /**
     * A shared card goes through trySendMessage, so the same status rules apply as for typed
     * messages.
     */
    @Subscribe
    public void onSharUserCard(SyncRecord syncRecord) {
        UserCardMessage userCardMessage = new UserCardMessage();
        userCardMessage.setUserName(syncRecord.userName);
        userCardMessage.setUserId(syncRecord.userId);
        userCardMessage.setMarks(syncRecord.marks);
        userCardMessage.setImageIcon(syncRecord.imageIcon);
        userCardMessage.setPublishCount(syncRecord.publishCount);
        userCardMessage.setFansCount(syncRecord.fansCount);

        // The card is always P2P. Roaming is off, but unlike the status-2 path the unread count
        // stays enabled, and a push text is set.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, userCardMessage);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;//不记录云端消息记录
        message.setConfig(config);
        message.setPushContent("发来了一张名片");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("showTime", 0);
        hashMap.put("sourceType", ImAccountManager.getInstance().getTerminalType());
        message.setRemoteExtension(hashMap);

        HashMap<String, Object> pushHashMap = new HashMap<>();
        pushHashMap.put("sessionType", message.getSessionType().getValue());
        message.setPushPayload(pushHashMap);
        // No file path and not a resend, so under status 2 it is stored locally as failed and
        // under 3 it goes through super.
        trySendMessage(message, "", false);
    }

    /**
     * Implemented by the host activity, which shows the peer's name and the profile icon.
     */
    public interface OnMessageUnreadListener {
        public void setTitle(String title);

        public void setProfileIconVisibility(int visibility);
    }
}
