package com.dortavel.decoration.chat.view;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.adapter.ChatMsgAdapter;
import com.dortavel.decoration.chat.adapter.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 群活动、群动态通知
 */

public class GroupPromotionNotifyActivity extends BaseCommonActivity {

    /**
     * Shows one P2P notification session chosen by the "account" extra. "jz_action" is titled as
     * group dynamics and gets item spacing, and any other account is titled as group activities.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.xrcv_grouppromotionnotify)
    XRecyclerView xrcvGrouppromotionnotify;
    private GroupPromotionNotifyActivity activity = this;
    private int messageLimit = 1000;
    private ChatMsgAdapter adapter;
    private ArrayList<IMMessage> messages = new ArrayList<>();
    /**
     * The empty default keeps account.equals and the session calls working when the intent carries
     * no extras.
     */
    private String account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouppromotionnotify);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    /**
     * Besides reading the account, this builds the list, sets the title and starts loading. It
     * must run after ButterKnife.bind because it uses the bound views.
     */
    private void initViews() {
        if (getIntent().getExtras() != null) {
            account = getIntent().getStringExtra("account");
        }

        adapter = new ChatMsgAdapter(this);
        xrcvGrouppromotionnotify.setLayoutManager(new LinearLayoutManager(this));
        xrcvGrouppromotionnotify.setItemAnimator(new DefaultItemAnimator());
        xrcvGrouppromotionnotify.setLoadingMoreEnabled(false);
        xrcvGrouppromotionnotify.setPullRefreshEnabled(false);
        xrcvGrouppromotionnotify.setAdapter(adapter);

        if (account.equals("jz_action")) {
            tvTitle.setText("群动态通知");
            // Only the "jz_action" list gets the 8-unit spacing decoration.
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getApplicationContext(), 8);
            xrcvGrouppromotionnotify.addItemDecoration(spaceItemDecoration);
        } else {
            tvTitle.setText("群活动通知");
        }

        loadHistory();
        // Unread is cleared here on open and again in onDestroy, so messages that arrive while the
        // screen is open also end up read.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    private void loadHistory() {
        // Empty anchor at time 0 in this account's session, read backward for up to messageLimit
        // (1000) messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0);

        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, messageLimit, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        onHistoryLoaded(imMessages);
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    private void onHistoryLoaded(List<IMMessage> result) {
        messages.clear();
        messages.addAll(result);
        adapter.setData(messages);
    }

    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> msgList) {
            onNewMessages(msgList);
        }

        public void onNewMessages(List<IMMessage> msgList) {
            if (msgList.size() > 0) {
                // Each message's sender is checked, and only the messages from account are
                // inserted at the front.
                ArrayList<IMMessage> accountMsgs = new ArrayList<>();
                for (IMMessage msg : msgList) {
                    if (account.equals(msg.getFromAccount())) {
                        accountMsgs.add(msg);
                    }
                }
                if (!accountMsgs.isEmpty()) {
                    messages.addAll(0, accountMsgs);
                    adapter.setData(messages);
                }
            }
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        activity.finish();
    }
}
