/*
 * Displays the one-to-one conversation with the "jz_push" account and keeps it current. onCreate
 * binds the views, then initViews sets up the list and a main-thread Handler, then initData
 * attaches the adapter, starts the history query, registers the incoming-message observer and
 * requests the account's profile. The history callback and the observer both write into mMessages
 * and then post to mHandler, which makes the adapter redraw; the profile callback refreshes the
 * adapter and the title directly. onDestroy unregisters the observer and clears the session's
 * unread count.
 */
package com.dortavel.decoration.chat.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.adapter.WenPushAdapter;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.nimim.data.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the P2P session with the "jz_push" account. It loads the stored history once, then
 * puts newly arriving messages from that account at the top.
 */
public class WenPushActivity extends BaseCommonActivity
{

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_action)
    TextView mTvAction;

    @BindView(R.id.rclv_message_list)
    XRecyclerView mRclvMessageList;


    /**
     * Created once in initData from mMessages; the null check there keeps a repeated initData call
     * from replacing it.
     */
    private WenPushAdapter mAdapter;

    /**
     * List handed to the adapter: history loading replaces its contents and incoming push messages
     * are prepended, each change followed by a handler message so the adapter redraws.
     */
    private ArrayList<IMMessage> mMessages = new ArrayList<>();

    private Handler mHandler;


    /**
     * The same instance is passed when registering in initData and unregistering in onDestroy, so
     * both calls refer to one observer.
     */
    private Observer<List<IMMessage>> mMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            onNoticeReceived(imMessages);
        }

        public void onNoticeReceived(List<IMMessage> messages) {
            // Each message's sender is checked, and only those from the push account are inserted.
            // A batch with none of them is ignored.
            List<IMMessage> pushMessages = new ArrayList<>();
            for (IMMessage message : messages) {
                if ("jz_push".equals(message.getFromAccount())) {
                    pushMessages.add(message);
                }
            }
            if (pushMessages.size() > 0) {

                // Inserting at index 0 puts the batch above existing items while keeping the
                // batch's own order, so [A, B] plus batch [C, D] becomes [C, D, A, B].
                mMessages.addAll(0, pushMessages);
                // mHandler exists by this point because initViews runs before initData registers
                // this observer.
                mHandler.sendEmptyMessage(1);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wen_push);
        ButterKnife.bind(this);
        // Order matters here: initViews creates mHandler, and the callbacks started in initData
        // post to it.
        initViews();
        initData();
    }

    private void initViews() {
        //recylview
        mRclvMessageList.setLayoutManager(new LinearLayoutManager(this));

        mRclvMessageList.setItemAnimator(new DefaultItemAnimator());
        mRclvMessageList.setLoadingMoreEnabled(false);
        mRclvMessageList.setPullRefreshEnabled(false);
        // Created during onCreate, so handleMessage runs on the main thread. Every message calls
        // mAdapter.notifyDataSetChanged() regardless of its what value.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    private void initData()
    {

        if (mAdapter == null) {
            mAdapter = new WenPushAdapter(this, mMessages);

            mRclvMessageList.setAdapter(mAdapter);
        }
        loadHistoryMessages();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessageObserver, true);
        // On success the adapter receives the account's user info and the title shows its name;
        // failures and exceptions are ignored, leaving the title as the layout set it.
        UserInfoManager.getInstance().fetchUserInfo("jz_push", new RequestCallback<NimUserInfo>() {
            @Override
            public void onSuccess(NimUserInfo nimUserInfo) {
                onUserInfoReceived(nimUserInfo);
            }

            public void onUserInfoReceived(NimUserInfo userInfo) {
                // A null result changes neither the adapter nor the title.
                if (userInfo != null) {
                    mAdapter.setUserInfo(userInfo);
                    mAdapter.notifyDataSetChanged();

                    ButterKnife.apply(WenPushActivity.this.mTvTitle, ViewActions.SET_TEXT, userInfo.getName());
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable e) {
            }
        });
    }

    private void loadHistoryMessages() {
        // The anchor is an empty P2P message for "jz_push" with time 0, from which the query reads
        // in the QUERY_OLD direction, at most 1000 messages.
        IMMessage anchorMsg = MessageBuilder.createEmptyMessage("jz_push", SessionTypeEnum.P2P, 0L);

        NIMClient.getService(MsgService.class).queryMessageListEx(anchorMsg, QueryDirectionEnum.QUERY_OLD, 1000, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        onHistoryLoaded(param);
                    }

                    public void onHistoryLoaded(List<IMMessage> messages) {
                        // Clearing first makes the load replace the list instead of appending, so
                        // history appears once even if this callback runs again.
                        mMessages.clear();
                        mMessages.addAll(messages);
                        // Posted through mHandler like the observer, so the refresh happens in
                        // handleMessage on the main thread.
                        mHandler.sendEmptyMessage(1);
                    }

                    // On failure or exception the list stays as it was and nothing is shown to the
                    // user.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false removes the observer registered in initData, so no further batches reach
        // onNoticeReceived after the activity is gone.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessageObserver, false);
        // Leaving the screen resets the push conversation's unread count.
        NIMClient.getService(MsgService.class).clearUnreadCount("jz_push", SessionTypeEnum.P2P);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
