/*
 * Hosts the team chat for the session named in the intent and shows a dot on the header action
 * when a received message of this session carries a DynamicAttachment. onCreate reads the extras,
 * puts a GroupChatFragment into the layout, and registers with EventBus and with the NIM
 * receive-message observer; onDestroy drops both. Two EventBus events reach the screen: a
 * GroupItem is forwarded as a mention into the fragment's input panel, and a NewTipEvent with
 * hideNewDynamic hides the dot. Tapping the action also hides the dot before opening the group
 * detail.
 */
package com.dortavel.decoration.chat.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.fragment.GroupChatFragment;
import com.dortavel.decoration.chat.message.DynamicAttachment;
import com.dortavel.decoration.group.model.GroupItem;
import com.dortavel.decoration.team.entity.NewTipEvent;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.common.constant.IntentExtras;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Group chat screen: the team session of the extras ACCOUNT, SESSION_TYPE, GroupId and name. The
 * action opens the group; its dot shows while a new group dynamic arrived in the chat.
 */
public class GroupChatActivity extends BaseCommonActivity {
    private GroupChatFragment chatFragment;
    private View dynamicTip;
    private String account;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        account = getIntent().getStringExtra(IntentExtras.ACCOUNT);
        // A missing extra gives 0, which is still passed on to the fragment and to the group
        // detail screen.
        groupId = getIntent().getIntExtra("GroupId", 0);
        SessionTypeEnum sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(IntentExtras.SESSION_TYPE);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        dynamicTip = findViewById(R.id.imgv_dynamic_tip);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imgv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicTip.setVisibility(View.GONE);
                Navigator.openGroupDetail(GroupChatActivity.this, groupId);
            }
        });
        // When the intent has no session type, the chat opens as a Team session.
        chatFragment = GroupChatFragment.newInstance(account, groupId, sessionType == null ? SessionTypeEnum.Team : sessionType);
        getSupportFragmentManager().beginTransaction().replace(R.id.llyt_chat, chatFragment).commit();
        EventBus.getDefault().register(this);
        // The true here must be matched by the false in onDestroy, or the observer keeps this
        // activity reachable after it is gone.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(dynamicObserver, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(dynamicObserver, false);
    }

    /**
     * This is a field initializer, so it runs during construction and is already set when onCreate
     * registers it.
     */
    private final Observer<List<IMMessage>> dynamicObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                // Only messages whose session id equals this chat's account count. The observer
                // only ever shows the dot; hiding it is left to the action tap and NewTipEvent.
                if (account != null && account.equals(message.getSessionId()) && message.getAttachment() instanceof DynamicAttachment) {
                    dynamicTip.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * A member picked in the member list (GroupMemberActivity) is mentioned: title is the name,
     * count the user id, position the source type.
     */
    @Subscribe
    public void atUser(GroupItem item) {
        // The event can arrive before the fragment has built its input panel, and is then dropped.
        if (chatFragment != null && chatFragment.inputPanel != null) {
            chatFragment.inputPanel.setSendAtText(String.valueOf(item.getCount()), item.getTitle(), String.valueOf(item.getPosition()));
        }
    }

    @Subscribe
    public void onMessageEvent(NewTipEvent event) {
        if (event.hideNewDynamic) {
            dynamicTip.setVisibility(View.GONE);
        }
    }
}
