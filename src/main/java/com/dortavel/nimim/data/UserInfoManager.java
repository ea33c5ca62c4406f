package com.dortavel.nimim.data;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * User infos: the local store of the IM client first, the server when it has none.
 */
public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    /**
     * The locally stored info, or null.
     */
    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public void getUserInfo(String account, RequestCallback<NimUserInfo> callback) {
        fetchUserInfo(account, callback);
    }

    /**
     * Answers at once from the local store, otherwise after asking the server; the callback may be
     * null.
     */
    public void fetchUserInfo(String account, final RequestCallback<NimUserInfo> callback) {
        NimUserInfo local = getUserInfo(account);
        if (local != null) {
            if (callback != null) callback.onSuccess(local);
            return;
        }
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> infos) {
                        if (callback != null) callback.onSuccess(infos == null || infos.isEmpty() ? null : infos.get(0));
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) callback.onException(exception);
                    }
                });
    }
}
