package com.dortavel.nimim.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.List;

public class UserInfoCache {

    /**
     * Fetches the infos from the server into the client's local store.
     */
    public static void refresh(List<String> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
            NIMClient.getService(UserService.class).fetchUserInfo(accounts);
        }
    }
}
