/*
 * Opens a one-to-one chat: after the base session setup, it looks up the user info for the session
 * account and shows the first result's name as the title, keeping the title unchanged when the
 * list is empty.
 */
package com.dortavel.nimim.chat.ui;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面
 */
public class SingleChatActivity extends BaseChatActivity {

    @Override
    protected void initSession() {
        super.initSession();
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        if (users.size()>0) {
            titleView.setText(users.get(0).getName());
        }
    }
}
