/*
 * Decides where a launch or notification tap should lead, opens that screen, and finishes.
 * handleIntent runs on creation and on each new intent. With no signed-in user, or with a
 * different account logged in to IM, it opens the home screen. An intent carrying notification
 * content goes to dispatchNotify, and any other intent just finishes. dispatchNotify opens a
 * notify list, a one-to-one or customer-service chat, or a group chat for a single message. It
 * falls back to the home chat tab for several messages, a stopped app, or any lookup failure.
 * finish is overridden to drop the exit animation on every path.
 */
package com.dortavel.decoration.chat.view;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.utils.ActivityStackUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.login.ImAccountManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中转页
 */

public class ImTransferActivity extends BaseCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the old intent is swapped for an empty one, so the same notification is
        // not routed a second time. handleIntent then finds no extra and only finishes.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }

        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent must be stored first.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the exit transition, so this screen closes without a visible animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clears the bundle without calling super, so nothing is saved. The restore check in
        // onCreate relies only on the bundle being non-null.
        outState.clear();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        User user = UserSession.getCurrentUser();
        if (null == user) {
            navigateTo(false);
        } else if (!user.getIMAccount().equals(ImAccountManager.getInstance().getAccount()) && ImAccountManager.getInstance().getLoginStatus() == StatusCode.LOGINED) {
            navigateTo(false);
            finish();
        } else if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            dispatchNotify(intent);
        } else {
            finish();
        }
    }

    /**
     * 处理通知消息
     */
    private void dispatchNotify(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A null extra or more than one message has no single conversation to open, so the home
        // chat tab is shown.
        if (messages == null || messages.size() > 1) {
            navigateTo(true);
        } else {
            // Specific conversations are opened only while the app is running; otherwise the home
            // chat tab is shown.
            if (ActivityStackUtils.isAppRunning(this)) {
                IMMessage message = messages.get(0);
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    // 回到程序，直接跳转到对话界面
                    if (message.getFromAccount().equals("jz_action")) {
                        Navigator.openGroupPromotionNotify(this, "jz_action");
                        finish();
                    } else if (message.getFromAccount().equals("jz_active")) {
                        Navigator.openGroupPromotionNotify(this, "jz_active");
                        finish();
                    } else if (message.getFromAccount().equals("jz_system")) {
                        Navigator.openGroupNotify(this);
                        finish();
                    } else {
                        //根据accountId得到userId
                        UserInfoManager.getInstance().getUserInfo(message.getSessionId(), new RequestCallback<NimUserInfo>() {
                            @Override
                            public void onSuccess(NimUserInfo userInfo) {
                                onUserInfo(userInfo);
                            }

                            public void onUserInfo(NimUserInfo userInfo) {
                                if (null != userInfo) {
                                    int userId = 0;
                                    int userType = 0;
                                    try {
                                        // optInt defaults UserType to 0, while getInt throws when
                                        // UserId is absent. If the extension is not valid JSON,
                                        // both stay 0 and the ordinary single chat opens with the
                                        // account and name.
                                        JSONObject jsonObject = new JSONObject(userInfo.getExtension());
                                        userType = jsonObject.optInt("UserType", 0);
                                        userId = jsonObject.getInt("UserId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (userType == 9) {//9代表客服
                                        Navigator.openCustomerServiceChat(ImTransferActivity.this, userInfo.getAccount(), userId);
                                        finish();
                                    } else {
                                        Navigator.openSingleChat(ImTransferActivity.this, userInfo.getAccount(), userInfo.getName());
                                        finish();
                                    }
                                } else {
                                    navigateTo(true);
                                }

                            }

                            // A failed or thrown user-info lookup falls back to the home chat tab.
                            @Override
                            public void onFailed(int i) {
                                navigateTo(true);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                navigateTo(true);
                            }
                        });
                    }
                } else if (message.getSessionType() == SessionTypeEnum.Team) {
                    // Team sessions read GroupId and GroupStatus from the team's server extension.
                    // An empty extension, GroupStatus below 1, or any parse error sends the user
                    // to the home chat tab. For example, {"GroupId":12,"GroupStatus":1} opens the
                    // group chat with id 12, while GroupStatus 0 does not.
                    Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
                    String extServer = team.getExtServer();
                    if (StringUtils.isEmpty(extServer)) {
                        navigateTo(true);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(extServer);
                            int id = jsonObject.getInt("GroupId");
                            int groupStatus = jsonObject.getInt("GroupStatus");
                            if (groupStatus < 1) {
                                navigateTo(true);
                            } else {
                                Navigator.openGroupChat(this, team.getId(), team.getName(), id);
                                finish();
                            }
                        } catch (Exception e) {
                            navigateTo(true);
                        }
                    }
                } else {
                    navigateTo(true);
                }
            } else {
                navigateTo(true);
            }
        }
    }

    /**
     * true opens the home chat tab and false opens the home screen. Both paths finish this
     * Activity.
     */
    private void navigateTo(boolean toChat) {
        if (toChat) {
            Navigator.openHomeChatTab(this);
        } else {
            Navigator.openHome(this);
        }
        finish();
    }
}
