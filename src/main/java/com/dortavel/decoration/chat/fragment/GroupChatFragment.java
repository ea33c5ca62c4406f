/*
 * Specializes ChatFragment for a NIM team chat identified by a team account and an app-side
 * groupId. onCreate reads the arguments set by newInstance and asks TeamService whether the
 * current IM account is a manager or owner. That answer drives message filtering: non-managers
 * never see link messages of type 1, and once the membership query has succeeded those messages
 * are also deleted from local history. After a text message is sent, the accounts @-mentioned in
 * the input panel are reported to GroupChatApi, and leaving the screen resets the recent contact's
 * isAt extension to false.
 */
package com.dortavel.decoration.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.api.GroupChatApi;
import com.dortavel.decoration.chat.message.LinkMessage;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.constant.IntentExtras;
import com.dortavel.nimim.login.ImAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatFragment extends ChatFragment {

    /**
     * Stays false until the query answers, so every user is filtered as a non-manager until then.
     */
    private boolean isManager = false;
    /**
     * True once the membership query has answered successfully.
     */
    private boolean isMembershipKnown = false;
    private int groupId;
    /**
     * Scratch list for onMessagesLoaded. It is filled during the loop and used for removal
     * afterwards, so the list is not modified while it is being iterated.
     */
    private ArrayList<IMMessage> removedMessages = new ArrayList<>();

    /**
     * The arguments carry the account, the session type and "GroupId", which onCreate reads back.
     */
    public static GroupChatFragment newInstance(String contactId, int groupId, SessionTypeEnum sessionType) {
        GroupChatFragment chatFragment = new GroupChatFragment();
        Bundle arguments = new Bundle();
        arguments.putString(IntentExtras.ACCOUNT, contactId);
        arguments.putSerializable(IntentExtras.SESSION_TYPE, sessionType);
        arguments.putInt("GroupId", groupId);
        chatFragment.setArguments(arguments);
        return chatFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, a toast is shown and the membership query is skipped, so isManager
        // stays false.
        if (getArguments() == null) {
            ToastUtil.show(getActivity(), "无此用户");
            return;
        }
        account = getArguments().getString(IntentExtras.ACCOUNT);
        sessionType = (SessionTypeEnum) getArguments().getSerializable(IntentExtras.SESSION_TYPE);
        groupId = getArguments().getInt("GroupId");
        // The query is asynchronous, so messages filtered before the callback treat the user as a
        // non-manager. onFailed and onException leave both flags false.
        NIMClient.getService(TeamService.class).queryTeamMember(account, ImAccountManager.getInstance().getAccount())
                .setCallback(new RequestCallback<TeamMember>() {
                    @Override
                    public void onSuccess(TeamMember param) {
                        isMembershipKnown = true;
                        // A null member counts as a non-manager but still marks membership as
                        // known.
                        if (param == null) {
                            isManager = false;
                            return;
                        }
                        if (param.getType() == TeamMemberType.Manager || param.getType() == TeamMemberType.Owner) {
                            isManager = true;
                        } else {
                            isManager = false;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When leaving, sets the recent contact's extension to a map holding only isAt = false and
        // saves it through updateRecent.
        if (recentContact != null) {
            Map<String, Object> extensions = new HashMap<>();
            extensions.put("isAt", false);
            recentContact.setExtension(extensions);
            NIMClient.getService(MsgService.class).updateRecent(recentContact);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setPostVisibility(View.GONE);
    }

    @Override
    protected void onDynamicClicked() {
        super.onDynamicClicked();
        Navigator.openGroupAddDynamic(getActivity(), groupId);
    }

    @Override
    public void onPanelReset() {
        super.onPanelReset();
        if (!isAdded()) {
            return;
        }
        // After the base reset, and only while attached, opens the group member screen for
        // groupId.
        Navigator.openGroupMembers(getActivity(), groupId, false);
    }

    @Override
    protected void onMessageSent(IMMessage message) {
        super.onMessageSent(message);
        if (!isAdded()) {
            return;
        }
        List<String> atAccounts = inputPanel.atAccounts;
        int listSize = atAccounts.size();
        // Reports mentions only for text messages with at least one listed account. The accounts
        // are joined with commas and substring drops the trailing comma, so [a, b] gives "a,b".
        if (message != null && message.getMsgType() == MsgTypeEnum.text && listSize > 0) {
            String str = "";
            for (int i = 0; i < listSize; i++) {
                str += atAccounts.get(i) + ",";
            }
            String newAtAccounts = str.substring(0, str.length() - 1);
            GroupChatApi.atUser(groupId, newAtAccounts, null);
        }
    }

    @Override
    public void collapseInputPanel() {
        if (inputPanel != null) {
            inputPanel.collapse();
        }
    }

    /**
     * 是否保留这条消息
     */
    @Override
    public boolean isMessageAllowed(IMMessage message) {
        // Managers get the base rule unchanged.
        if (isManager) {
            return super.isMessageAllowed(message);
        }
        if (message.getAttachment() instanceof LinkMessage) {
            LinkMessage card = (LinkMessage) message.getAttachment();
            // Type 1 link messages are hidden, and once membership is known they are also removed
            // with deleteChattingHistory, so they do not come back on the next load.
            if (card.getMessageType() == 1) {
                // 非管理员时删除该类消息
                if (isMembershipKnown) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                }
                return false;
            }
        }
        return super.isMessageAllowed(message);
    }

    @Override
    public void onMessagesLoaded(List<IMMessage> messages) {
        super.onMessagesLoaded(messages);
        if (isManager) {
            return;//管理员能显示所有信息
        }
        // Runs isMessageAllowed on every loaded message, which may also delete type-1 link
        // messages from history, then removes the rejected ones from the list in place.
        for (IMMessage message : messages) {
            if (!isMessageAllowed(message)) {
                removedMessages.add(message);
            }
        }
        for (IMMessage m : removedMessages) {
            messages.remove(m);
        }
        // Cleared so that the next load starts with an empty list.
        removedMessages.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
