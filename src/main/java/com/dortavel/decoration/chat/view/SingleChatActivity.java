/*
 * Hosts a one-to-one chat. It reads the session details from the intent, shows the name as title
 * and places a SingleChatFragment in llyt_chat, rebuilding it when a new intent arrives. The
 * fragment calls back through OnMessageUnreadListener to change the title and the profile icon's
 * visibility. The profile icon loads the peer's IM user info, reads an integer UserId from its
 * JSON extension and opens that user's info screen. Activity results are forwarded to the
 * fragment.
 */
package com.dortavel.decoration.chat.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.fragment.SingleChatFragment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.common.constant.IntentExtras;

import org.json.JSONObject;

public class SingleChatActivity extends BaseCommonActivity implements SingleChatFragment.OnMessageUnreadListener {

    @BindView(R.id.llyt_chat)
    LinearLayout llytChat;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imgv_action)
    ImageView imgvAction;
    /**
     * Kept so the view bindings made in onCreate are released in onDestroy.
     */
    private Unbinder unbinder;

    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private String sessionId = "";
    private String sessionName = "";
    /**
     * kfId and isKf come from the intent and are passed to the fragment. isKf also hides the
     * profile icon.
     */
    private int kfId = 0;
    private boolean isKf = false;
    private SingleChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat);
        unbinder = ButterKnife.bind(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    private void handleIntent(Intent intent) {
        // Without an intent there is no chat partner, so the screen shows a message and closes.
        if (intent == null) {
            Navigator.showMessage(this, "聊天对象不存在");
            finish();
        } else {
            sessionName = intent.getStringExtra("name");
            sessionId = intent.getStringExtra(IntentExtras.EXTRA_ACCOUNT);
            sessionType = (SessionTypeEnum) intent.getSerializableExtra(IntentExtras.EXTRA_SESSION_TYPE);
            kfId = intent.getIntExtra("kfId", 0);
            isKf = intent.getBooleanExtra("isKf", false);
            tvTitle.setText(sessionName);
            chatFragment = SingleChatFragment.newInstance(sessionId, sessionType, kfId, isKf);
            imgvAction.setImageResource(R.drawable.ic_chat_user_info);
            if (isKf)
                imgvAction.setVisibility(View.INVISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out any fragment from an earlier intent instead of stacking a second
            // chat on top of it.
            transaction.replace(R.id.llyt_chat, chatFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // When the user leaves with the home button, the fragment is asked to reload the recent
        // contact first.
        if (chatFragment != null)
            chatFragment.loadRecentContact();
        super.onUserLeaveHint();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on explicitly to the fragment after the activity's own handling.
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @OnClick({R.id.iv_back, R.id.imgv_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.imgv_action:
                loadAndOpenUserProfile();
                break;
        }
    }

    protected void loadAndOpenUserProfile() {
        // Asynchronous lookup of the chat partner by sessionId. Both failure paths show the same
        // load-failed message.
        UserInfoManager.getInstance().getUserInfo(sessionId, new RequestCallback<NimUserInfo>() {
            @Override
            public void onSuccess(NimUserInfo imUserInfo) {
                onUserInfoLoaded(imUserInfo);
            }

            private void onUserInfoLoaded(NimUserInfo userInfo) {
                // A successful but null result opens nothing.
                if (userInfo != null)
                    openUserProfile(userInfo);
            }

            @Override
            public void onFailed(int code) {
                Navigator.showMessage(SingleChatActivity.this, "用户信息加载失败");
            }

            @Override
            public void onException(Throwable exception) {
                Navigator.showMessage(SingleChatActivity.this, "用户信息加载失败");
            }
        });
    }

    private void openUserProfile(NimUserInfo userInfo) {
        String extension = userInfo.getExtension();
        try {
            // The extension must be a JSON object with an integer UserId. For example,
            // {"UserId":42} opens user 42. Any parse error is caught, and nothing opens.
            JSONObject jsonObject = new JSONObject(extension);
            int userId = jsonObject.getInt("UserId");
            Navigator.openUserInfo(this, userId);
        } catch (Exception e) {

        }
    }

    /**
     * Callbacks from the fragment through OnMessageUnreadListener, which let it update the header
     * while the chat is shown.
     */
    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setProfileIconVisibility(int visibility) {
        imgvAction.setVisibility(visibility);
    }
}
